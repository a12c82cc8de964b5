package com.garlerel.socialshare;

/**
 * Content of one platform's share: a text and an optional image resource (0 for none).
 */
public class MyShareContent {

    private final String content;
    private final int imgId;

    public MyShareContent(String content, int imgId) {
        this.content = content;
        this.imgId = imgId;
    }

    public String getContent() {
        return content;
    }

    public int getImgId() {
        return imgId;
    }
}
