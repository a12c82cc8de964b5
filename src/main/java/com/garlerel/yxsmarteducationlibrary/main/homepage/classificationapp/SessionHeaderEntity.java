package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

/**
 * The single section header shown by SessionHeaderAdapter: its stable id, title and the number
 * of apps under it (no row is shown while it is 0).
 */
public class SessionHeaderEntity {

    private long id;
    private String title;
    private int count;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
