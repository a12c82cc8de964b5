/*
 * Holds one selector row from the server. A class row carries the school and class ids and the
 * class name, while a grade row fills only gradeName and leaves the rest null. The fields are
 * boxed, so a missing id is null rather than 0.
 */
package com.garlerel.selector.entity;

/**
 * A class of a grade (inquireClassesListByGrade); grade rows of the grade list carry only gradeName.
 */
public class SelectorEntity {
    private Long schoolId;
    private Long classId;
    private String className;
    private String gradeName;

    public Long getSchoolId() {
        return schoolId;
    }

    public Long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeName() {
        return gradeName;
    }


    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
