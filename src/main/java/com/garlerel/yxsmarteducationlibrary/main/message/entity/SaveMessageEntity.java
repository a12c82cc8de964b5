/*
 * Carries the values for one message to be stored: ids, the app key, display text, creation time,
 * read state, extra JSON, action code and source details. All values are set through setters
 * before the entity is handed over.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.entity;

/**
 * A message to store through MessageHandler.savePushMessage. messageId is the server's message id
 * (kept in PushMessage.data1), refrenceId the id of the item it refers to, date the
 * "yyyy-MM-dd HH:mm:ss" creation time; fromPush 1 marks a row whose details are complete.
 */
public class SaveMessageEntity {

    private String messageId;
    private String refrenceId;
    /**
     * The key of the app the message belongs to.
     */
    private String appKey;
    private String title;
    private String content;
    /**
     * Text in the format given above. A value in another format would not match what the stored
     * message expects.
     */
    private String date;
    /**
     * Defaults to false, so an entity built without setRead is stored as unread.
     */
    private boolean read;
    /**
     * Extra data as JSON text.
     */
    private String extras;
    /**
     * Defaults to 0. A row counts as complete only when this is explicitly set to 1.
     */
    private int fromPush;
    private String actionCode;
    private String summary;
    private String sourceName;
    private String sourceImgUuid;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getRefrenceId() {
        return refrenceId;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getFromPush() {
        return fromPush;
    }

    public void setFromPush(int fromPush) {
        this.fromPush = fromPush;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceImgUuid() {
        return sourceImgUuid;
    }

    public void setSourceImgUuid(String sourceImgUuid) {
        this.sourceImgUuid = sourceImgUuid;
    }
}
