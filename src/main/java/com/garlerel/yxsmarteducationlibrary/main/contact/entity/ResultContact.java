/*
 * Plain serializable employee row with a getter and setter per field. Its fields line up with
 * ContactEntity's constructor that takes the gender as text, which turns the gender through
 * parseGender and turns py or the name into sortLetters.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * An employee of another school's department (inquireEmployeePositionListByOrgIdGlobal).
 */
public class ResultContact implements java.io.Serializable {
    /**
     * A primitive long, so if it is left unset it reads 0, the value ContactEntity's equals treats
     * as having no employee.
     */
    private long employeeId;
    private long accountId;
    private String photoId;
    private String name;
    private String positionNames;
    private String mobile;
    private String telephone;
    private String py;
    /**
     * Text, not a number: ContactEntity.parseGender turns " 2 " into 2 and turns null or
     * non-numeric text into 0.
     */
    private String gender;

    public long getEmployeeId() {
        return employeeId;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getName() {
        return name;
    }

    public String getPositionNames() {
        return positionNames;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPy() {
        return py;
    }

    public String getGender() {
        return gender;
    }


    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPositionNames(String positionNames) {
        this.positionNames = positionNames;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
