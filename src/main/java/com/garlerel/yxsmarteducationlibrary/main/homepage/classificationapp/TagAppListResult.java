/*
 * Holds one tag group with plain getters and setters.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import java.util.List;

/**
 * A tag group of ClassificationAppListResult: its id, name and apps.
 */
public class TagAppListResult {

    private long tagId;
    private String tagName;
    /**
     * This list is not initialized, unlike ClassificationAppListResult's lists. It stays null
     * until it is set, so check it before iterating.
     */
    private List<HybridAppList> hybridAppList;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<HybridAppList> getHybridAppList() {
        return hybridAppList;
    }

    public void setHybridAppList(List<HybridAppList> hybridAppList) {
        this.hybridAppList = hybridAppList;
    }
}
