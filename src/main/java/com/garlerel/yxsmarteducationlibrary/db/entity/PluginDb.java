/*
 * Record persisted through LitePal, holding app key, version, path and two Integer fields, type
 * and storage; extending DataSupport gives it LitePal's save and delete methods.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import org.litepal.crud.DataSupport;

public class PluginDb extends DataSupport {

    private String appkey;
    /**
     * version is kept as text, so comparing two versions as strings puts "10" before "9".
     */
    private String version;
    private Integer type;
    private Integer storage;
    private String path;

    public PluginDb() {
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStorage() {
        return storage;
    }

    public void setStorage(Integer storage) {
        this.storage = storage;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
