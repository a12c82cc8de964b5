/*
 * Three contact strings with getters and setters and no logic. Each is null until set, and phone
 * and mobile are separate fields, so either may be present without the other.
 */
package com.garlerel.cloudplate.entity;

/**
 * inquireSchoolDetailTenant 的结果中管理员的联系方式。
 */
public class SchoolDetailTenantEntity {

    private String adminName;
    private String adminPhone;
    private String adminMobile;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public void setAdminPhone(String adminPhone) {
        this.adminPhone = adminPhone;
    }

    public String getAdminMobile() {
        return adminMobile;
    }

    public void setAdminMobile(String adminMobile) {
        this.adminMobile = adminMobile;
    }
}
