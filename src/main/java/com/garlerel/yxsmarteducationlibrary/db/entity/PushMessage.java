/*
 * Bean for one message, carrying its ids, module name, title, content and type, read and push
 * flags, target, two free data strings, action code, summary, source name and image uuid, and an
 * update time. It implements Serializable, and every field is a Long, Integer, String or Date, all
 * serializable types, so a whole instance can pass through Java serialization. The class only
 * stores values; it neither fills in defaults nor checks them.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.util.Date;
import java.io.Serializable;

public class PushMessage implements Serializable {

    /**
     * A fixed version id keeps Java from deriving one from the class shape, so adding a field does
     * not by itself break reading instances written before.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long accountId;
    private Long messageId;
    private Long moduleMessageModelId;
    private String moduleName;
    private String title;
    private String content;
    private String contentType;
    /**
     * isRead and fromPush are Integer wrappers, so an unset flag is null and unboxing it throws;
     * the code here assigns no meaning to particular values.
     */
    private Integer isRead;
    private String target;
    /**
     * data1 and data2 are untyped strings; this class sets no rule for their content.
     */
    private String data1;
    private String data2;
    /**
     * The setter keeps the caller's Date object and the getter hands back the same one, so
     * mutating it later changes this message too.
     */
    private Date updateDatetime;
    private Integer fromPush;
    private String actionCode;
    private String summary;
    private String sourceName;
    private String sourceImgUuid;

    public PushMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getModuleMessageModelId() {
        return moduleMessageModelId;
    }

    public void setModuleMessageModelId(Long moduleMessageModelId) {
        this.moduleMessageModelId = moduleMessageModelId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public Date getUpdateDatetime() {
        return updateDatetime;
    }

    public void setUpdateDatetime(Date updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public Integer getFromPush() {
        return fromPush;
    }

    public void setFromPush(Integer fromPush) {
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
