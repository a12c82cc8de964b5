/*
 * Describes one class the teacher heads: id, grade and class names, student count and semester
 * code. Extending LitePal's DataSupport lets it be saved and queried as a table row. Being
 * Serializable lets it travel in an Intent.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A class the teacher heads (class management list), cached with LitePal by FragMime and passed
 * to the class detail screen as an extra.
 */
public class ClassManagementBean extends DataSupport implements Serializable {

    private String classId;
    private String gradeName;
    /**
     * LitePal derives column names from field names, so renaming this field also changes the
     * stored column. It also changes the JSON key the field is filled from.
     */
    private String class_name;
    /**
     * A primitive int, so a class without a count reads as 0 students.
     */
    private int stuCount;
    private String semesterCode;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getStuCount() {
        return stuCount;
    }

    public void setStuCount(int stuCount) {
        this.stuCount = stuCount;
    }

    public String getSemesterCode() {
        return semesterCode;
    }

    public void setSemesterCode(String semesterCode) {
        this.semesterCode = semesterCode;
    }
}
