/*
 * Holds one message as returned by the message-list query: ids, the plugin it came from, title,
 * summary, source name and image, the creation date as text, the extra JSON, an action code and
 * two int status flags. It shares several field names with SaveMessageEntity, the shape of a
 * message about to be stored.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.entity;

/**
 * One message of inquirePushMessageListAccount. unread 1 means unread; deviceReceived 0 means the
 * server has not yet been told that this device received it.
 */
public class MessageFromNetworkResult {

    private String messageId;
    private String referenceId;
    private String pluginCode;
    private String pluginName;
    private String title;
    /**
     * Kept as text exactly as received. Any date parsing happens wherever it is read.
     */
    private String createDate;
    /**
     * Both flags are primitive ints, so a field missing from the JSON reads as 0. For unread that
     * means read; for deviceReceived it means the server has not been told.
     */
    private int unread;
    private int deviceReceived;
    /**
     * Raw JSON text, not parsed here.
     */
    private String extraJson;
    private String actionCode;
    private String summary;
    private String sourceName;
    /**
     * Like the other ids here, a uuid string, not an image address.
     */
    private String sourceImgUuid;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getPluginCode() {
        return pluginCode;
    }

    public void setPluginCode(String pluginCode) {
        this.pluginCode = pluginCode;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getDeviceReceived() {
        return deviceReceived;
    }

    public void setDeviceReceived(int deviceReceived) {
        this.deviceReceived = deviceReceived;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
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
