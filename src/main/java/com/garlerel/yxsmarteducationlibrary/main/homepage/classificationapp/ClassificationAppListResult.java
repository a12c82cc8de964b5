/*
 * Holds a teacher's apps in two lists. Both lists start empty, so a new object's getters return
 * lists instead of null. A setter can still store null.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of inquireClassifiedPluginListForTeacherAccount: the teacher's common ("我的应用")
 * apps and the apps grouped by tag.
 */
public class ClassificationAppListResult {

    /**
     * Filled with empty lists here, so code that reads a list before any set call gets an empty
     * list and not null.
     */
    private List<MyAppListResult> commonAppList = new ArrayList<>();
    private List<TagAppListResult> tagAppList = new ArrayList<>();

    public List<MyAppListResult> getCommonAppList() {
        return commonAppList;
    }

    public void setCommonAppList(List<MyAppListResult> commonAppList) {
        this.commonAppList = commonAppList;
    }

    public List<TagAppListResult> getTagAppList() {
        return tagAppList;
    }

    public void setTagAppList(List<TagAppListResult> tagAppList) {
        this.tagAppList = tagAppList;
    }
}
