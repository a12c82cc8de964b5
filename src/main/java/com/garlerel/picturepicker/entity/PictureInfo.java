package com.garlerel.picturepicker.entity;

import java.io.Serializable;

/**
 * One picture of the device's media store: its id and file path.
 */
public class PictureInfo implements Serializable {

    private int pictureId;
    private String picturePath;

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
