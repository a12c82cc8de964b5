/*
 * Bean holding a Long id, a blessing uuid and a message string; all three are nullable, and the
 * setters store values unchanged, without validation.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class GratitudeBack {

    private Long id;
    private String blessingUuid;
    private String message;

    public GratitudeBack() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBlessingUuid() {
        return blessingUuid;
    }

    public void setBlessingUuid(String blessingUuid) {
        this.blessingUuid = blessingUuid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
