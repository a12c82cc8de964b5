package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of NewHomeAdapter: a section header (header text) or an app tile (t).
 */
public class NewAppBean extends SectionEntity<TagHybirdAppEntity> {

    public NewAppBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NewAppBean(TagHybirdAppEntity t) {
        super(t);
    }
}
