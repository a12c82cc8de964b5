package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

/**
 * A parent bound to a student (family management): name, phone and the id used to unbind.
 */
public class FamilyInfoBean {

    private String familyId;
    private String fullName;
    private String phone;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
