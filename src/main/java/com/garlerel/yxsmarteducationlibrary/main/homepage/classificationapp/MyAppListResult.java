package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;

/**
 * A common ("我的应用") app of ClassificationAppListResult, with the tag it belongs to.
 */
public class MyAppListResult extends AppListResult {

    private long tagId;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}
