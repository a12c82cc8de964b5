/*
 * Holds one class of the parent selector as plain accessors, and keeps that class's loaded parents
 * on the same object so the two serialize together. Counts and the selection flag are separate
 * fields that nothing here derives from parentsList.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A class in the parent selector with its parents; parentsList starts empty and is filled as parents load.
 */
public class ClassBean implements java.io.Serializable {
    private String classId;
    private String className;
    private String gradeName;
    private String gradeEnum;
    private String classTypeEnum;
    /**
     * Set from outside; it is not recomputed when parentsList changes.
     */
    private int classFamilyCount;
    /**
     * Not kept in step with parentsList or with the parents' own selected flags, so code that
     * toggles a parent must update this count as well.
     */
    private int selectCount;
    private boolean selected;
    /**
     * Never null on a new instance, so callers can add to it at once. setParentsList stores the
     * given list itself, and passing null there makes getParentsList return null.
     */
    private List<ParentsBean> parentsList = new ArrayList<>();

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

    public String getClassTypeEnum() {
        return classTypeEnum;
    }

    public void setClassTypeEnum(String classTypeEnum) {
        this.classTypeEnum = classTypeEnum;
    }

    public int getClassFamilyCount() {
        return classFamilyCount;
    }

    public void setClassFamilyCount(int classFamilyCount) {
        this.classFamilyCount = classFamilyCount;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ParentsBean> getParentsList() {
        return parentsList;
    }

    public void setParentsList(List<ParentsBean> parentsList) {
        this.parentsList = parentsList;
    }

}
