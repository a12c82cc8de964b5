/*
 * Plain serializable holder of one student row, with a getter and setter per field and no checks,
 * so any value, null included, is stored as given.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

/**
 * A student of a class (inquireStudentListByClassTenant); py and select are client side.
 */
public class Student implements java.io.Serializable {
    private String studentId;
    private String studentName;
    private String photoUuid;
    /**
     * Stays null until a caller sets it; nothing in this class derives it from studentName or
     * keeps the two in step.
     */
    private String py;
    /**
     * False for a new instance, and only the setter changes it.
     */
    private boolean select;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPhotoUuid() {
        return photoUuid;
    }

    public void setPhotoUuid(String photoUuid) {
        this.photoUuid = photoUuid;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
