/*
 * Employee id and contents string persisted through LitePal; extending DataSupport gives instances
 * LitePal's save and delete methods, with no checks on either value.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

public class NewsCenterItem extends DataSupport {

    private Long employeeId;
    private String contents;

    public NewsCenterItem() {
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
