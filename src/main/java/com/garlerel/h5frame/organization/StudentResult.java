package com.garlerel.h5frame.organization;

import java.util.List;

/**
 * Parameters of callClassStudentSelector: the class, whether several students may be chosen, and
 * the ids of the students already chosen.
 */
public class StudentResult {

    private String classId;
    private boolean isMultipleChoice;
    private List<String> selectedStudentArray;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public boolean getIsMultipleChoice() {
        return isMultipleChoice;
    }

    public void setIsMultipleChoice(boolean isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
    }

    public List<String> getSelectedStudentArray() {
        return selectedStudentArray;
    }

    public void setSelectedStudentArray(List<String> selectedStudentArray) {
        this.selectedStudentArray = selectedStudentArray;
    }
}
