/*
 * Bean linking an organization id to an employee content string under its own Long id; the content
 * is kept as one string and is not parsed here.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class OrgAndEmp {

    private Long id;
    private Long organizationId;
    private String employeeContent;

    public OrgAndEmp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getEmployeeContent() {
        return employeeContent;
    }

    public void setEmployeeContent(String employeeContent) {
        this.employeeContent = employeeContent;
    }
}
