package com.garlerel.yxsmarteducationlibrary.main.message.greet.entity;

import java.io.Serializable;

/**
 * A row of the voice lists (select and manage screens): a voice blessing and whether it is the
 * chosen one. Serializable because the select screen hands its list to the manage screen.
 */
public class ItemVoiceBless implements Serializable {

    private long voiceBlessId;
    private String name;
    private String format;
    private String voiceUuid;
    private boolean selected;

    public long getVoiceBlessId() {
        return voiceBlessId;
    }

    public void setVoiceBlessId(long voiceBlessId) {
        this.voiceBlessId = voiceBlessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getVoiceUuid() {
        return voiceUuid;
    }

    public void setVoiceUuid(String voiceUuid) {
        this.voiceUuid = voiceUuid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
