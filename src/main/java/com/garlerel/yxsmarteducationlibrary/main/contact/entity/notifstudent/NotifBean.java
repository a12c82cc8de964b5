package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import java.util.List;

/**
 * The H5 page's request to the notice student selector: what was selected before, and whether it was the
 * whole school.
 */
public class NotifBean {
    private List<NotifGrade> gradeList;
    private List<NotifClass> classList;
    private List<NotifStudent> studentList;
    private boolean selectAll;

    public List<NotifGrade> getGradeList() {
        return gradeList;
    }

    public List<NotifClass> getClassList() {
        return classList;
    }

    public List<NotifStudent> getStudentList() {
        return studentList;
    }

    public boolean isSelectAll() {
        return selectAll;
    }
}
