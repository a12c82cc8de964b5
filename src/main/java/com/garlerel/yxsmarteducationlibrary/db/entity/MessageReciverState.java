/*
 * Bean pairing a Long id with a Long messageId; either may be null, and nothing here checks them.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

public class MessageReciverState {

    private Long id;
    private Long messageId;

    public MessageReciverState() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }
}
