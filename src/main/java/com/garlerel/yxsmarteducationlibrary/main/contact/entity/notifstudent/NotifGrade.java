package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A grade row of the notice student selector (item type 0); its sub items are its classes. gradeEnum -100
 * is the "whole school" row. classNum is how many classes the grade has at the school.
 */
public class NotifGrade extends AbstractExpandableItem<NotifClass> implements MultiItemEntity {
    private String gradeName;
    private int gradeEnum;
    private int classNum;
    private boolean select;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(int gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
