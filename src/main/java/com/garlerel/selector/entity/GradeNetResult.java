package com.garlerel.selector.entity;

import java.util.List;

/**
 * The grade names of the school (inquireGradeListTenant).
 */
public class GradeNetResult {
    private List<String> gradeList;

    public List<String> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<String> gradeList) {
        this.gradeList = gradeList;
    }
}
