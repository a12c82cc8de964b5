package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

/**
 * A node of the own school organisation list (inquireOrganizationList); the list is kept as JSON in the Organization table.
 */
public class OrganizationListResult implements java.io.Serializable {
    private long organizationId;
    private long parentId;
    private String name;
    private int totalCount;

    public long getOrganizationId() {
        return organizationId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getTotalCount() {
        return totalCount;
    }


    public void setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
