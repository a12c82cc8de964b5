/*
 * Describes one student row of a managed class: ids, name, ID card, student number, gender,
 * in-class number and an int parents value. Serializable so it can be put into an Intent or
 * Bundle. All fields are plain values set and read through accessors.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

import java.io.Serializable;

/**
 * A student of a managed class. studentId is null for a student not yet added; studentNumber is
 * the ID number prefixed "T" (temporary number) or "G".
 */
public class ClassManagementDetailBean implements Serializable {

    private String studentId;
    private String studentName;
    private String studentIDCard;
    /**
     * Example: an ID card number prefixed "T" is a temporary number. Code that shows or compares
     * numbers should expect the prefix.
     */
    private String studentNumber;
    private String gender;
    /**
     * Kept as text, so sorting by it compares characters rather than numbers. For example, "10"
     * sorts before "9".
     */
    private String inClassNo;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    private int parents;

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

    public String getStudentIDCard() {
        return studentIDCard;
    }

    public void setStudentIDCard(String studentIDCard) {
        this.studentIDCard = studentIDCard;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getInClassNo() {
        return inClassNo;
    }

    public void setInClassNo(String inClassNo) {
        this.inClassNo = inClassNo;
    }

    public int getParents() {
        return parents;
    }

    public void setParents(int parents) {
        this.parents = parents;
    }
}
