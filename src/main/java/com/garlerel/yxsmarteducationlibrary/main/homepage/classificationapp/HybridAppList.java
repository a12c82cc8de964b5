/*
 * Adds tagId to the shared AppListResult fields, so each app keeps the tag group it came from.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;

/**
 * An app of one tag group (TagAppListResult.hybridAppList).
 */
public class HybridAppList extends AppListResult {

    private long tagId;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}
