package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;

import java.io.Serializable;

/**
 * A department, unit, group or zone row of the contact lists and selectors. orgId is the numeric id of the
 * node (the number in its treeId for tree nodes, so a tenant row's orgId is its tenantId); count is the
 * number of people shown beside it.
 */
public class DepartmentEntity implements Serializable {
    private long orgId;
    private String icon;
    private String name;
    private int count;
    private boolean isSelected;
    /**
     * The tree node the row was made from, or null.
     */
    private Object object;

    public DepartmentEntity() {
    }

    public DepartmentEntity(long orgId, String name) {
        this.orgId = orgId;
        this.name = name;
    }

    public DepartmentEntity(long orgId, String icon, String name, int count) {
        this.orgId = orgId;
        this.icon = icon;
        this.name = name;
        this.count = count;
    }

    public static DepartmentEntity parseDepartmentEntity(OwnTreeResult result) {
        DepartmentEntity entity = new DepartmentEntity(result.getTreeNumber(), result.getName());
        entity.object = result;
        return entity;
    }

    public static DepartmentEntity parseDepartmentEntity(ZoneResult result) {
        return zoneDepartmentEntity(result);
    }

    /**
     * A zone or a tenant of the zone tree, named by its zone name when it has one.
     */
    public static DepartmentEntity zoneDepartmentEntity(ZoneResult result) {
        DepartmentEntity entity = new DepartmentEntity(result.getTreeNumber(), result.getShowName());
        entity.object = result;
        return entity;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Object getObject() {
        return object;
    }
}
