/*
 * Flat, serializable record of one picked employee: its ids plus the display texts of the
 * organization, company and position, so the JSON made from it needs no further lookup. It is
 * built either all at once by the full constructor or empty and then filled by the setters.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * An employee picked in the employee selector (ActOwn), handed back as JSON to the H5 page or the cloud share.
 */
public class SelectorEmployee implements java.io.Serializable {
    /**
     * Kept beside employeeId so a receiver knows which school the employee was picked in.
     */
    private long tenantId;
    private long employeeId;
    private String name;
    private long accountId;
    private String photoId;
    private String organizationName;
    private String companyName;
    private String positionName;

    /**
     * Leaves the ids at 0 and the texts null until the setters fill them, so a partly filled
     * object still serializes with those defaults.
     */
    public SelectorEmployee() {
    }

    /**
     * Stores each argument as given, with no null or range checks; ids of 0 pass through
     * unchanged.
     */
    public SelectorEmployee(long tenantId, long employeeId, String name, long accountId, String photoId,
                            String organizationName, String companyName, String positionName) {
        this.tenantId = tenantId;
        this.employeeId = employeeId;
        this.name = name;
        this.accountId = accountId;
        this.photoId = photoId;
        this.organizationName = organizationName;
        this.companyName = companyName;
        this.positionName = positionName;
    }

    public long getTenantId() {
        return tenantId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getName() {
        return name;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPositionName() {
        return positionName;
    }


    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
