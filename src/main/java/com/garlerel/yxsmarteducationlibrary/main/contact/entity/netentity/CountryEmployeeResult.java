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
        ContactEntity entity = new ContactEntity(employeeId, photoId, name, positionNames, accountId,
                mobile, telephone, py, gender);
        entity.setTenantId(tenantId);
        entity.setDecorateName(companyName);
        entity.setObject(this);
        return entity;
    }
}
