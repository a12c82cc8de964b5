package com.garlerel.h5frame.organization;

import java.util.List;

/**
 * Parameters of callParentSelector: the most parents to choose (below 1 no limit), the grades and
 * classes to offer, and the parents chosen before.
 */
public class GradeClassParentResult {

    private int allowSelect;
    private List<String> gradeEnum;
    private List<String> classId;
    private List<SelectedBean> selected;

    public int getAllowSelect() {
        return allowSelect;
    }

    public void setAllowSelect(int allowSelect) {
        this.allowSelect = allowSelect;
    }

    public List<String> getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(List<String> gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public List<String> getClassId() {
        return classId;
    }

    public void setClassId(List<String> classId) {
        this.classId = classId;
    }

    public List<SelectedBean> getSelected() {
        return selected;
    }

    public void setSelected(List<SelectedBean> selected) {
        this.selected = selected;
    }

    /** A parent chosen before: the family in a class. */
    public static class SelectedBean {

        private String classId;
        private String familyId;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }
    }
}
