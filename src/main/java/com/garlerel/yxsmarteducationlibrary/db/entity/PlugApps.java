/*
 * Bean pairing an employee id with an app contents string, kept as one value and not parsed; both
 * fields start null.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class PlugApps {

    private Long employeeId;
    private String appContents;

    public PlugApps() {
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getAppContents() {
        return appContents;
    }

    public void setAppContents(String appContents) {
        this.appContents = appContents;
    }
}
