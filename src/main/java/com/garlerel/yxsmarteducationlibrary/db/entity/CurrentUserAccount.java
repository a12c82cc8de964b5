/*
 * Holds mobile, tenant id, name, tenant name, photo id and an organization position list string
 * for one account, persisted through LitePal. Extending DataSupport gives instances its save and
 * delete methods, and LitePal maps the private fields to columns.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

public class CurrentUserAccount extends DataSupport {

    private String mobile;
    /**
     * tenantId is a String here while Employee and Company keep it as a Long, so matching across
     * them needs a conversion.
     */
    private String tenantId;
    private String name;
    private String organizationPositionListStr;
    private String photoId;
    private String tenantName;

    public CurrentUserAccount() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizationPositionListStr() {
        return organizationPositionListStr;
    }

    public void setOrganizationPositionListStr(String organizationPositionListStr) {
        this.organizationPositionListStr = organizationPositionListStr;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
}
