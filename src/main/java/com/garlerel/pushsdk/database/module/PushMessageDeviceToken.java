/*
 * Holds one device-token row. id is null until the DAO's insert writes the new row id back.
 * channel and token map to the CHANNEL and TOKEN columns, and either may be null.
 */
package com.garlerel.pushsdk.database.module;

public class PushMessageDeviceToken {

    private Long id;
    private String channel;
    private String token;

    public PushMessageDeviceToken() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
