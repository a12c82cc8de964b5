package com.garlerel.yxsmarteducationlibrary.main.message.greet.entity;

/**
 * One voice blessing of inquireVoiceBlessListTenant: its id, name, file format and the uuid of the
 * voice file on the file server.
 */
public class VoiceBlessNetResult {

    private long voiceBlessId;
    private String name;
    private String format;
    private String voiceUuid;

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
}
