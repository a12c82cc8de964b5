package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * An employee of another school's department (inquireEmployeePositionListByOrgIdGlobal).
 */
public class ResultContact implements java.io.Serializable {
    private long employeeId;
    private long accountId;
    private String photoId;
    private String name;
    private String positionNames;
    private String mobile;
    private String telephone;
    private String py;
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

}
