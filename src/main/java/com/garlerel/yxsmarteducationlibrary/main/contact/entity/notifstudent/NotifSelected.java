/*
 * Holds one entry of the selection review. Which id field counts depends on type, and the other id
 * fields keep their defaults; showname is the text shown for the entry.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

/**
 * One entry of the selection review: type 0 a grade (gradeEnum), 1 a class (classId), 2 a student (studentId).
 */
public class NotifSelected {
    private int type;
    /**
     * Read only for type 0 entries. Its default of 0 does not by itself mark an entry as a grade.
     */
    private int gradeEnum;
    private String classId;
    private String studentId;
    private String showname;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(int gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }
}
