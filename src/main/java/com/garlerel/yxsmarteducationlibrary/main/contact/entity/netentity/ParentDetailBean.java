/*
 * Holds the detail of one class parent as decoded from the server, together with the student,
 * grade and class the parent is linked to. It is a plain Serializable holder of Strings with
 * matching getters and setters and no logic, so each field stays null until the decoder or a
 * setter fills it.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

/**
 * Detail of a class parent (inquireEmContactsClassFamilyDetailTenant).
 */
public class ParentDetailBean implements java.io.Serializable {
    /**
     * A String id, unlike the numeric employee and account ids elsewhere, so compare it with
     * equals rather than ==.
     */
    private String familyId;
    private String familyName;
    /**
     * An uuid that names the photo, not the image data itself.
     */
    private String familyPhotoUuid;
    private String relation;
    private String stuName;
    private String mobile;
    private String gradeName;
    private String className;

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFamilyPhotoUuid() {
        return familyPhotoUuid;
    }

    public String getRelation() {
        return relation;
    }

    public String getStuName() {
        return stuName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
    }


    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyPhotoUuid(String familyPhotoUuid) {
        this.familyPhotoUuid = familyPhotoUuid;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
