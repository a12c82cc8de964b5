package com.garlerel.h5frame.organization;

import java.util.List;

/**
 * Parameters of callUnitSelector/callMultiUnitSelector: the units to start from (tenantIds), the
 * direction supOrSub ("sup", "sub", "none", or "YX_GPDD_BUR_APP" for the supervision school
 * selector with its config), directly (1 only direct subordinates), the most units to choose,
 * showArea (1 groups by area) and the units chosen before.
 */
public class UnitSelectorResult {

    private List<String> tenantIds;
    private String supOrSub;
    private int directly;
    private int maxSelecteNum;
    private int showArea;
    private String config;
    private List<SelectedUnits> hasSelectedUnits;

    public List<String> getTenantIds() {
        return tenantIds;
    }

    public void setTenantIds(List<String> tenantIds) {
        this.tenantIds = tenantIds;
    }

    public String getSupOrSub() {
        return supOrSub;
    }

    public void setSupOrSub(String supOrSub) {
        this.supOrSub = supOrSub;
    }

    public int getDirectly() {
        return directly;
    }

    public void setDirectly(int directly) {
        this.directly = directly;
    }

    public int getMaxSelecteNum() {
        return maxSelecteNum;
    }

    public void setMaxSelecteNum(int maxSelecteNum) {
        this.maxSelecteNum = maxSelecteNum;
    }

    public int getShowArea() {
        return showArea;
    }

    public void setShowArea(int showArea) {
        this.showArea = showArea;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public List<SelectedUnits> getHasSelectedUnits() {
        return hasSelectedUnits;
    }

    public void setHasSelectedUnits(List<SelectedUnits> hasSelectedUnits) {
        this.hasSelectedUnits = hasSelectedUnits;
    }

    /** A unit chosen before. */
    public static class SelectedUnits {

        private String tenantId;
        private String name;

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
    }
}
