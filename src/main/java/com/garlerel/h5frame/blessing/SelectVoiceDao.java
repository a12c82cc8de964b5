package com.garlerel.h5frame.blessing;

/**
 * Parameter of selectBlessingVoice: the voice chosen before.
 */
public class SelectVoiceDao {

    private Long voiceBlessId;

    public Long getVoiceBlessId() {
        return voiceBlessId;
    }

    public void setVoiceBlessId(Long voiceBlessId) {
        this.voiceBlessId = voiceBlessId;
    }
}
