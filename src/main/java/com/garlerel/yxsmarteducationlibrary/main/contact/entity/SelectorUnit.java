package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * A unit picked in the unit selector, handed back to the H5 page as JSON {tenantId, name}.
 */
public class SelectorUnit implements java.io.Serializable {
    private long tenantId;
    private String name;
    private boolean selected;

    public SelectorUnit(long tenantId, String name) {
        this.tenantId = tenantId;
        this.name = name;
    }

    public long getTenantId() {
        return tenantId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

}
