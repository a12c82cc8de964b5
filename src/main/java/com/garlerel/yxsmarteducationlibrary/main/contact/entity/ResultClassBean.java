/*
 * Plain serializable row of the home-school class list. Besides its class fields, it reports
 * itemType through MultiItemEntity, which the adapter library uses to pick the row layout.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A class row of the home-school contacts (inquireEmContactsCurrentSchedulingClassListListAccount). itemType 0 is a class row, 1 a grade title row.
 */
public class ResultClassBean implements MultiItemEntity, java.io.Serializable {
    private String classId;
    private String className;
    private String gradeName;
    private String gradeEnum;
    /**
     * Defaults to 0, so a row parsed from the server is a class row unless a caller sets 1 to make
     * it a grade title.
     */
    private int itemType;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(String gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
