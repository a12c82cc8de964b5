package com.garlerel.yxsmarteducationlibrary.main.message.greet.entity;

/**
 * A blessing sent to the user (inquireBlessingHistoryAnony): its history id and uuid, the voice of
 * the card, and the thank-you reply already given (empty when none).
 */
public class HistoryBlessingResult {

    private String blessingHistoryId;
    private String blessingHistoryUuid;
    private String cardVoiceUuid;
    private String gratitudeBackContent;

    public String getBlessingHistoryId() {
        return blessingHistoryId;
    }

    public void setBlessingHistoryId(String blessingHistoryId) {
        this.blessingHistoryId = blessingHistoryId;
    }

    public String getBlessingHistoryUuid() {
        return blessingHistoryUuid;
    }

    public void setBlessingHistoryUuid(String blessingHistoryUuid) {
        this.blessingHistoryUuid = blessingHistoryUuid;
    }

    public String getCardVoiceUuid() {
        return cardVoiceUuid;
    }

    public void setCardVoiceUuid(String cardVoiceUuid) {
        this.cardVoiceUuid = cardVoiceUuid;
    }

    public String getGratitudeBackContent() {
        return gratitudeBackContent;
    }

    public void setGratitudeBackContent(String gratitudeBackContent) {
        this.gratitudeBackContent = gratitudeBackContent;
    }
}
