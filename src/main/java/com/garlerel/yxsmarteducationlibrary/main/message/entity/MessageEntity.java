package com.garlerel.yxsmarteducationlibrary.main.message.entity;

/**
 * A push message as it arrives (JSON): the notification title, ticker and text, and extras, the
 * JSON of its ExtraEntity.
 */
public class MessageEntity {

    private String title;
    private String ticker;
    private String text;
    private String extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
