/*
 * Bean for one banner card, built through setters and read by YxBannerAdapter to draw it.
 * Serializable lets it be put in an Intent or Bundle. The only logic is in setArticleId, which
 * keeps refId in step with articleId.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import java.io.Serializable;

/**
 * One card of the home header banner (to-do center, news, or the placeholder shown while the apps
 * are edited). A tap opens appKey; refId, when set, names the item to open in it.
 */
public class CardAppShowEntity implements Serializable {

    private String name;
    private String content;
    private String time;
    /**
     * iconId and bgResourceId are drawable resource ids. 0 means none, and the banner then hides
     * the icon or clears the background.
     */
    private int iconId;
    private int bgResourceId;
    private String appKey;
    private String refId;
    private boolean todoCenter;
    private Long articleId;
    private String picUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getBgResourceId() {
        return bgResourceId;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public boolean isTodoCenter() {
        return todoCenter;
    }

    public void setTodoCenter(boolean todoCenter) {
        this.todoCenter = todoCenter;
    }

    public Long getArticleId() {
        return articleId;
    }

    /**
     * Also writes refId: articleId 42 gives refId "42", and null clears it. A later setRefId call
     * overrides this value, so set the article id first when both are given.
     */
    public void setArticleId(Long articleId) {
        this.articleId = articleId;
        this.refId = articleId == null ? null : String.valueOf(articleId);
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * When set, the banner loads this picture over the background resource.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
