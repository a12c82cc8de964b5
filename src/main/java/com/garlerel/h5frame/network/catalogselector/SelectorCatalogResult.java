package com.garlerel.h5frame.network.catalogselector;

/**
 * A chosen catalog as returned to the page: its name, as directoryCategory.
 */
public class SelectorCatalogResult {

    private String directoryCategory;

    public String getDirectoryCategory() {
        return directoryCategory;
    }

    public void setDirectoryCategory(String directoryCategory) {
        this.directoryCategory = directoryCategory;
    }
}
