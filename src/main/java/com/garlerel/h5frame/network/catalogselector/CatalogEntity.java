package com.garlerel.h5frame.network.catalogselector;

/**
 * One catalog of inquireCatalogListAccount. The tree is given by parentCatalogId ("0" at the top);
 * only terminal catalogs can be chosen. hasChild and isChecked are kept by the selector screen.
 */
public class CatalogEntity {

    private String catalogId;
    private String catalogName;
    private String parentCatalogId;
    private boolean isTerminal;
    private boolean hasChild;
    private int isChecked;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public boolean getIsTerminal() {
        return isTerminal;
    }

    public void setIsTerminal(boolean isTerminal) {
        this.isTerminal = isTerminal;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    /** 1 when chosen. */
    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
