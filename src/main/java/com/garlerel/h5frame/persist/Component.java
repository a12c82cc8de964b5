/*
 * Holds one row of the COMPONENT table mapped by ComponentDao. Every field is a boxed type, so a
 * database NULL stays null instead of turning into 0.
 */
package com.garlerel.h5frame.persist;

public class Component {

    /**
     * Stays null until the row is inserted; ComponentDao then sets it to the new row id.
     */
    private Long id;
    private String appkey;
    private String version;
    private Integer type;
    private Integer storage;
    private String path;

    /**
     * ComponentDao.readEntity creates an empty instance with this constructor and then fills each
     * field.
     */
    public Component() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
