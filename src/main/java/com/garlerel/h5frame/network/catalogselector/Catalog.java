package com.garlerel.h5frame.network.catalogselector;

import org.litepal.crud.DataSupport;

/**
 * The catalog tree cached by CatalogSelectorActivity (LitePal row): the JSON list of every
 * CatalogEntity, kept in one row with catalogId "0".
 */
public class Catalog extends DataSupport {

    private String catalogId;
    private String content;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
