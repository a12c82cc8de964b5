/*
 * Holds one student row of the notice student selector as a flat list entry. Unlike the grade and
 * class rows, it has no sub items and no level. The select field keeps its checked state.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A student row of the notice student selector (item type 2), as inquireStudentListByClassTenant sends it;
 * class and grade are stamped on by the client.
 */
public class NotifStudent implements MultiItemEntity {
    private String studentId;
    private String studentName;
    /**
     * Together with className and gradeName, this is one of the fields the client stamps on; it
     * names the class the student was loaded under.
     */
    private String classId;
    private String className;
    private String gradeName;
    private boolean select;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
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

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        // Must stay distinct from the grade (0) and class (1) item types, because the adapter
        // picks the row layout by this value.
        return 2;
    }
}
