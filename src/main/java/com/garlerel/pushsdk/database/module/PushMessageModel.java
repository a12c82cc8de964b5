/*
 * Holds one PUSH_MESSAGE_MODEL row, which PushMessageModelDao fills and reads field by field.
 * Every field is a boxed type, so each can be null and is then stored as SQL NULL. id stays null
 * until an insert sets it.
 */
package com.garlerel.pushsdk.database.module;

public class PushMessageModel {

    private Long id;
    private String messageUuid;
    private Long messageId;
    private String content;
    /**
     * null, true and false are three distinct stored states: NULL, 1 and 0; the same holds for
     * isAck.
     */
    private Boolean isReceiverByClient;
    private Boolean isAck;
    /**
     * Stored as given, as a string in a TEXT column, without parsing.
     */
    private String createDateTime;

    public PushMessageModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsReceiverByClient() {
        return isReceiverByClient;
    }

    public void setIsReceiverByClient(Boolean isReceiverByClient) {
        this.isReceiverByClient = isReceiverByClient;
    }

    public Boolean getIsAck() {
        return isAck;
    }

    public void setIsAck(Boolean isAck) {
        this.isAck = isAck;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }
}
