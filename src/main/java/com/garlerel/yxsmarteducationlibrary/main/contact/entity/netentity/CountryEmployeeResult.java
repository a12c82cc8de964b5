/*
 * Holds one employee row of the county-wide keyword search, filled through its setters, and turns
 * it into the ContactEntity that the selector list shows. convertToContactEntity passes the ids,
 * texts and contact numbers to the constructor. It then adds the tenant, the unit's name as the
 * decorate name and this object itself, so a picked row can still reach the raw result.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;

import java.io.Serializable;

/**
 * An employee of the county-wide keyword search (inquireAllEmployeeOfCountyListAccount).
 */
public class CountryEmployeeResult implements Serializable {
    private long employeeId;
    private long accountId;
    private long tenantId;
    private String name;
    private String photoId;
    private String positionNames;
    private String companyName;
    private String mobile;
    private String telephone;
    private String py;
    private String gender;

    /**
     * The row as shown by the selector: the unit's name is shown under the name.
     */
    public ContactEntity convertToContactEntity() {
        // Arguments are positional: photoId, name and positionNames are all Strings, as are
        // mobile, telephone, py and gender, so swapping two of them compiles but shows wrong data.
        ContactEntity entity = new ContactEntity(employeeId, photoId, name, positionNames, accountId,
                mobile, telephone, py, gender);
        entity.setTenantId(tenantId);
        entity.setDecorateName(companyName);
        // setObject keeps this result on the entity, so code holding only the ContactEntity can
        // still get at companyName and the other raw fields.
        entity.setObject(this);
        return entity;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPositionNames(String positionNames) {
        this.positionNames = positionNames;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
