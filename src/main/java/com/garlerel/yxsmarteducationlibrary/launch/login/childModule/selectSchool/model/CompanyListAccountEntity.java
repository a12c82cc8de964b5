package com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One school (tenant) of inquireCompanyListAccount that the account works at; cached in the
 * LitePal table and passed between screens as an extra.
 */
public class CompanyListAccountEntity extends DataSupport implements Serializable {

    public Long tenantId;
    /**
     * The account's membership in the tenant; selectTenant takes this id.
     */
    public Long tenantAccountId;
    public Integer tenantType;
    public String companyName;
    public String employeeName;
    public String logoUuid;

    public Long getTenantId() {
        return tenantId;
    }

    public Long getTenantAccountId() {
        return tenantAccountId;
    }

    public Integer getTenantType() {
        return tenantType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoUuid() {
        return logoUuid;
    }
}
