/*
 * Plain serializable row for a parent of a class, with one getter and setter per field and no
 * checks. It defines no equals or hashCode, so two rows with the same ids are still distinct in
 * lists and sets.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * A parent of a class (inquireEmContactsClassFamilyListTenant). Also the rows of the keyword search in a class (inquireEmContactsSchedulingClassFamilyListAccount). stuPy is filled on the client for sorting.
 */
public class ResultClassParentBean implements java.io.Serializable {
    private String classId;
    /**
     * Kept as text like the other ids here, so compare it with equals rather than ==.
     */
    private String familyId;
    private String familyName;
    private String familyPhotoUuid;
    private String relation;
    private String stuName;
    /**
     * Stays null until a caller fills it, so sorting code must handle rows where it is null.
     */
    private String stuPy;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyPhotoUuid() {
        return familyPhotoUuid;
    }

    public void setFamilyPhotoUuid(String familyPhotoUuid) {
        this.familyPhotoUuid = familyPhotoUuid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuPy() {
        return stuPy;
    }

    public void setStuPy(String stuPy) {
        this.stuPy = stuPy;
    }

}
