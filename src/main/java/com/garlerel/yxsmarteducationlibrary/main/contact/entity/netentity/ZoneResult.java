package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

/**
 * A node of the zone tree (inquireZoneOrganizationTreeForAppTenant): zones ("z" nodes, named by zoneName)
 * and the tenants ("t" nodes) under them.
 */
public class ZoneResult extends OwnTreeResult {
    private String zoneName;

    public String getZoneName() {
        return zoneName;
    }

    /**
     * The name shown for the node: the zone name of a zone, otherwise the node's name.
     */
    public String getShowName() {
        return zoneName != null && zoneName.length() > 0 ? zoneName : getName();
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
