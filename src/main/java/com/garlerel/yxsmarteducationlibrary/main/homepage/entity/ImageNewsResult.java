/*
 * Carries one news article for the home header card: the id used to identify it, the title shown
 * on the card and the address of its picture, filled through the setters and read through the
 * getters.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

/**
 * One article of inquireArticleListForMobile, shown as the news card of the home header.
 */
public class ImageNewsResult {

    /**
     * A boxed Long, so an article that arrives without an id reads back as null rather than 0.
     */
    private Long articleId;
    private String articleTitle;
    private String picUrl;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
