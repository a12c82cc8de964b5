package com.garlerel.h5frame.organization;

/**
 * Parameters of callEmployeeSelector, as text: isCross ("0" only the own unit), allowSelect (the
 * most people to choose), subOrSup ("sub", "sup" or "none"), showArea and showGroup ("0" hides
 * the area or group lists).
 */
public class EmployeeSelectorParamsDto {

    private String isCross;
    private String allowSelect;
    private String subOrSup;
    private String showArea;
    private String showGroup;

    public String getIsCross() {
        return isCross;
    }

    public void setIsCross(String isCross) {
        this.isCross = isCross;
    }

    public String getAllowSelect() {
        return allowSelect;
    }

    public void setAllowSelect(String allowSelect) {
        this.allowSelect = allowSelect;
    }

    public String getSubOrSup() {
        return subOrSup;
    }

    public void setSubOrSup(String subOrSup) {
        this.subOrSup = subOrSup;
    }

    public String getShowArea() {
        return showArea;
    }

    public void setShowArea(String showArea) {
        this.showArea = showArea;
    }

    public String getShowGroup() {
        return showGroup;
    }

    public void setShowGroup(String showGroup) {
        this.showGroup = showGroup;
    }
}
