package com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent;

import org.litepal.crud.DataSupport;

/**
 * The last selection handed between the H5 page and the selectors, one LitePal row per kind: type 1 grades
 * (or the units of the unit selector), 2 classes, 3 students, each kept as a JSON list in data.
 */
public class NotifDb extends DataSupport {
    private int type;
    private String data;

    public NotifDb() {
    }

    public NotifDb(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
