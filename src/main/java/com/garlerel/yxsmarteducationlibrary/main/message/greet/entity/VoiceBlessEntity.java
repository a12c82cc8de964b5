package com.garlerel.yxsmarteducationlibrary.main.message.greet.entity;

/**
 * The choice ActSelectVoice returns to the page that asked (as a JSON list): the chosen voice
 * blessing's id, -1000 for "none".
 */
public class VoiceBlessEntity {

    private long voiceBlessId;

    public long getVoiceBlessId() {
        return voiceBlessId;
    }

    public void setVoiceBlessId(long voiceBlessId) {
        this.voiceBlessId = voiceBlessId;
    }
}
