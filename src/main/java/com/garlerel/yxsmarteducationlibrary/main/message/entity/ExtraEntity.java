/*
 * Holds the extra fields of a push message (source name and avatar UUID, creation and expiry
 * times, recipient, tenant, reference and plugin key, message UUID and ID, a click action and a
 * raw JSON string) as private fields with getters and setters, with no logic or validation.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.entity;

/**
 * Fields start at Java defaults: clickAction at 0, every String and Long field at null, so callers
 * of getTenantId, getIsolationId or getMessageId must expect null before unboxing.
 */
public class ExtraEntity {
	//扩展Json
	private String extraJson;

	//点击动作
	private int clickAction;

	//动作码
	private String actionCode;
	//来源名称
	private String sourceName;
	//来源头像UUID
	private String sourceImageUuid;
	//消息创建时间
	private String messageCreateDateTime;
	//消息过期时间
	private String messageExpiredDate;
	//推送给
	private String pushMessageTo;
	//租户ID
	private Long tenantId;
	//消息引用ID
	private String messageRefId;
	//消息插件key
	private String messagePluginKey;
	//Isolation id
	private Long isolationId;
	//消息UUID
	private String pushMessageUuid;
	//消息ID
	private Long messageId;

	/**
	 * Returns the JSON text exactly as stored; nothing in this class parses it.
	 */
	public String getExtraJson() {
		return extraJson;
	}

	public void setExtraJson(String extraJson) {
		this.extraJson = extraJson;
	}

	/**
	 * Setting and getting are direct; no range of click actions is checked here.
	 */
	public int getClickAction() {
		return clickAction;
	}

	public void setClickAction(int clickAction) {
		this.clickAction = clickAction;
	}

	/**
	 * Deprecated only marks the accessor; the value is still stored and returned unchanged.
	 */
	@Deprecated
    public String getActionCode() {
        return actionCode;
    }

	@Deprecated
    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceImageUuid() {
        return sourceImageUuid;
    }

    public void setSourceImageUuid(String sourceImageUuid) {
        this.sourceImageUuid = sourceImageUuid;
    }

    /**
     * Creation time is kept as a String with no parsing or format check; the same holds for the
     * expiry date below.
     */
    public String getMessageCreateDateTime() {
        return messageCreateDateTime;
    }

    public void setMessageCreateDateTime(String messageCreateDateTime) {
        this.messageCreateDateTime = messageCreateDateTime;
    }

    public String getMessageExpiredDate() {
        return messageExpiredDate;
    }

    public void setMessageExpiredDate(String messageExpiredDate) {
        this.messageExpiredDate = messageExpiredDate;
    }

    public String getPushMessageTo() {
        return pushMessageTo;
    }

    public void setPushMessageTo(String pushMessageTo) {
        this.pushMessageTo = pushMessageTo;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getMessageRefId() {
        return messageRefId;
    }

    public void setMessageRefId(String messageRefId) {
        this.messageRefId = messageRefId;
    }

    public String getMessagePluginKey() {
        return messagePluginKey;
    }

    public void setMessagePluginKey(String messagePluginKey) {
        this.messagePluginKey = messagePluginKey;
    }

	/**
	 * Like actionCode, isolationId is still stored and returned despite the deprecation mark.
	 */
	@Deprecated
    public Long getIsolationId() {
        return isolationId;
    }

	@Deprecated
    public void setIsolationId(Long isolationId) {
        this.isolationId = isolationId;
    }

    public String getPushMessageUuid() {
        return pushMessageUuid;
    }

    public void setPushMessageUuid(String pushMessageUuid) {
        this.pushMessageUuid = pushMessageUuid;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }
}
