package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;

/**
 * A unit (school) shown as a row of the unit selector. Units are equal when they have the same tenantId.
 */
public class UnitContactEntity extends ContactEntity {

    public UnitContactEntity(long tenantId, String name) {
        super(tenantId, name);
    }

    public static UnitContactEntity parseUnitContactEntity(UnitResult result) {
        UnitContactEntity entity = new UnitContactEntity(result.getTenantId(), result.getName());
        entity.setObject(result);
        return entity;
    }

    /**
     * A tenant node of the zone tree; its tenantId is the node's own or, when missing, the number in its treeId.
     */
    public static UnitContactEntity parseUnitContactEntity(ZoneResult result) {
        long tenantId = result.getTenantId() != 0 ? result.getTenantId() : result.getTreeNumber();
        UnitContactEntity entity = new UnitContactEntity(tenantId, result.getShowName());
        entity.setObject(result);
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnitContactEntity)) {
            return false;
        }
        return getTenantId() == ((UnitContactEntity) o).getTenantId();
    }

    @Override
    public int hashCode() {
        return (int) (getTenantId() ^ (getTenantId() >>> 32));
    }
}
