package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import java.io.Serializable;

/**
 * A node of an organisation tree as the selector endpoints send it (inquireOwnOrganizationTreeTenant and
 * the other *OrganizationTree* calls). treeId and parentId carry a one-letter prefix before the numeric id:
 * "t" tenant (unit), "o" organisation (department), "e" employee; the groups tree also uses "l", "g" and "m".
 * The employee fields are filled for "e" nodes only.
 */
public class OwnTreeResult implements Serializable {
    private String treeId;
    private String parentId;
    private String type;
    private String name;
    private long tenantId;
    private long employeeId;
    private long accountId;
    private String photoId;
    private String positionName;
    private String organizationName;
    private String companyName;

    public String getTreeId() {
        return treeId;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * The node type ("t", "o", "e" ...); when the server leaves it out, the prefix of treeId.
     */
    public String getType() {
        if ((type == null || type.isEmpty()) && treeId != null && treeId.length() > 0) {
            return treeId.substring(0, 1);
        }
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTenantId() {
        return tenantId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The numeric part of treeId, e.g. 12 for "t12"; 0 when there is none.
     */
    public long getTreeNumber() {
        return parseNumber(treeId);
    }

    static long parseNumber(String prefixedId) {
        if (prefixedId == null) {
            return 0;
        }
        String digits = prefixedId.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
