package com.garlerel.yxsmarteducationlibrary.db.entity;

public class TodoCenterItemCount {

    /**
     * A boxed Long, null until set.
     */
    private Long employeeId;
    private String contents;

    public TodoCenterItemCount() {
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
