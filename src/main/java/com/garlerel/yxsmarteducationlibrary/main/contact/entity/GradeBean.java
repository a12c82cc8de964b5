/*
 * Holds one grade of the parent selector as plain getters and setters with no checks. The grade's
 * classes are kept in classList, so a grade and its classes serialize together.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A grade of the parent selector. The server sends one row per class (inquireClassListForSelectorTenant); SelectorManager folds them into grades, classId then holding the comma-joined class ids.
 */
public class GradeBean implements java.io.Serializable {
    private String gradeName;
    private String gradeEnum;
    /**
     * For a grade with classes 11 and 12 this reads "11,12" after folding, so split it on commas
     * to get single ids back.
     */
    private String classId;
    private String className;
    private String classTypeEnum;
    private int classFamilyCount;
    /**
     * Not derived from classList or from the classes' own counts; code that changes a class's
     * selection must update it here too.
     */
    private int selectCount;
    /**
     * Nothing links this flag to the classes' selected flags.
     */
    private boolean selected;
    /**
     * Never null on a new instance. setClassList keeps the passed list itself, so later changes to
     * that list show here, and passing null makes getClassList return null.
     */
    private List<ClassBean> classList = new ArrayList<>();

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

    public List<ClassBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassBean> classList) {
        this.classList = classList;
    }

}
