/*
 * Bean pairing an employee id with one arrange string; both fields are null until their setters
 * run, and nothing checks the values.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class ArrangeDaily {

    private Long employeeId;
    private String arrange;

    public ArrangeDaily() {
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getArrange() {
        return arrange;
    }

    public void setArrange(String arrange) {
        this.arrange = arrange;
    }
}
