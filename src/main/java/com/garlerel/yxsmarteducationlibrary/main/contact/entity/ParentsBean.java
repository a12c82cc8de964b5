/*
 * Plain serializable row of the parent selector with one getter and setter per field and no
 * checks. Each row pairs a parent account with one student, and every id is held as a string.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

/**
 * A parent in the parent selector (inquireClassParentListForSelectorTenant).
 */
public class ParentsBean implements java.io.Serializable {
    private String studentName;
    private String studentId;
    /**
     * Lets the row be matched to its class by comparing it with ClassBean.classId; nothing here
     * checks that the two agree.
     */
    private String classId;
    private String parentRelation;
    private String parentAccountPicuuid;
    private String parentName;
    /**
     * The parent's account id, held as text. Together with studentId, it tells apart two rows that
     * have the same parent but different students.
     */
    private String parentAccountId;
    private String familyId;
    /**
     * False for a new instance and not linked to ClassBean's selectCount or selected flag; callers
     * must keep these in step themselves.
     */
    private boolean selected;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getParentRelation() {
        return parentRelation;
    }

    public void setParentRelation(String parentRelation) {
        this.parentRelation = parentRelation;
    }

    public String getParentAccountPicuuid() {
        return parentAccountPicuuid;
    }

    public void setParentAccountPicuuid(String parentAccountPicuuid) {
        this.parentAccountPicuuid = parentAccountPicuuid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentAccountId() {
        return parentAccountId;
    }

    public void setParentAccountId(String parentAccountId) {
        this.parentAccountId = parentAccountId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
