/*
 * Holds one row of the KVSTORAGE table as a plain object that KVStorageDao reads and writes, with
 * each field mapped to one column.
 */
package com.garlerel.h5frame.persist;

import java.util.Date;

public class KVStorage {

    /**
     * Null until the row is inserted; KVStorageDao then sets it to the row id SQLite assigned.
     */
    private Long id;
    private String component_name;
    private String session_uuid;
    private String key;
    private String val;
    /**
     * Stored as milliseconds since the epoch in an INTEGER column.
     */
    private Date update_dt;

    public KVStorage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getSession_uuid() {
        return session_uuid;
    }

    public void setSession_uuid(String session_uuid) {
        this.session_uuid = session_uuid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
