/*
 * Holds one class of the notice student selector as an expandable list entry whose children are
 * NotifStudent rows. It reports item type 1 and level 1 to the adapter library, which places it
 * under the grade rows and gives it the class layout. The select field holds the row's checked
 * state.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A class row of the notice student selector (item type 1); its sub items are its students, null until
 * they are loaded.
 */
public class NotifClass extends AbstractExpandableItem<NotifStudent> implements MultiItemEntity {
    private String classId;
    private String className;
    private String gradeName;
    private int gradeEnum;
    private String classTypeEnum;
    private boolean select;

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

    public int getGradeEnum() {
        return gradeEnum;
    }

    public void setGradeEnum(int gradeEnum) {
        this.gradeEnum = gradeEnum;
    }

    public String getClassTypeEnum() {
        return classTypeEnum;
    }

    public void setClassTypeEnum(String classTypeEnum) {
        this.classTypeEnum = classTypeEnum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        // Must differ from the grade (0) and student (2) item types, because the adapter picks the
        // row layout by this value.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 1 places class rows under the level-0 grade rows when the library expands or
        // collapses the tree.
        return 1;
    }
}
