/*
 * Models a key-value entry for LitePal; extending DataSupport lets LitePal save and query it,
 * mapping each field to a column.
 */
package com.garlerel.h5frame.persist;

import org.litepal.crud.DataSupport;
import java.util.Date;

public class NewKVStorage extends DataSupport {

    private String key;
    private String component_name;
    /**
     * Named in camel case, unlike the session_uuid field of KVStorage.
     */
    private String sessionUuid;
    private String val;
    private Date update_dt;

    public NewKVStorage() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public Date getUpdate_dt() {
        return update_dt;
    }

    public void setUpdate_dt(Date update_dt) {
        this.update_dt = update_dt;
    }
}
