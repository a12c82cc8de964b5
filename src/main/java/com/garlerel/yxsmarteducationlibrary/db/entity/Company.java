/*
 * Bean pairing a Long tenant id with a company content string, both nullable and stored as given,
 * with no checking or parsing.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class Company {

    private Long tenantId;
    private String companyContent;

    public Company() {
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getCompanyContent() {
        return companyContent;
    }

    public void setCompanyContent(String companyContent) {
        this.companyContent = companyContent;
    }
}
