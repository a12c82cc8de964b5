/*
 * Plain serializable pair of a school id and name, with a getter and setter for each.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * A school of the same region (inquireSameRegionSchoolListTenant).
 */
public class ResultSchoolBean implements java.io.Serializable {
    /**
     * A text id, which is the form RefreshListener.refresh takes as its schoolId.
     */
    private String schoolId;
    private String schoolName;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }


    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
