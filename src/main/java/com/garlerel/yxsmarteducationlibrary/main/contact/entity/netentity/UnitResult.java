/*
 * Holds one unit as a tenant id plus a name. UnitContactEntity.parseUnitContactEntity turns it
 * into a selector row, and that row's equality rests on tenantId.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import java.io.Serializable;

/**
 * A superior or subordinate unit (inquireSuperiorUnitListTenant / inquireSubordinateUnitListTenant).
 */
public class UnitResult implements Serializable {
    private long tenantId;
    private String name;

    public long getTenantId() {
        return tenantId;
    }

    public String getName() {
        return name;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
