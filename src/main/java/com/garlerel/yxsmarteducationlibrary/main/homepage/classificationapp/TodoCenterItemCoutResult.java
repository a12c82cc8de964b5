/*
 * Carries per-app counts keyed by pluginKey. msgType says which of the two counts applies to this
 * element.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

/**
 * One element of inquireTodoCenterAppStatusAccount: the to-do count (msgType 1) or the unread
 * message count (msgType 2) of one app.
 */
public class TodoCenterItemCoutResult {

    private String pluginKey;
    private int msgType;
    private int todoCount;
    private int unreadMsg;

    public String getPluginKey() {
        return pluginKey;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    public int getUnreadMsg() {
        return unreadMsg;
    }

    public void setUnreadMsg(int unreadMsg) {
        this.unreadMsg = unreadMsg;
    }
}
