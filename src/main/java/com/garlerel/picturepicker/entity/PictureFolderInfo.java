/*
 * Serializable holder for one folder of pictures: its id, name, cover picture and the pictures in
 * it. It has no logic, so each field holds whatever the caller set, and null until then.
 */
package com.garlerel.picturepicker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A folder (media bucket) of pictures; id 0 is the "all pictures" folder.
 */
public class PictureFolderInfo implements Serializable {

    private int folderId;
    private String folderName;
    /**
     * Held as a full PictureInfo, so it is serialized along with the folder.
     */
    private PictureInfo coverPicture;
    /**
     * For the folder to serialize, the List implementation stored here must be serializable as
     * well.
     */
    private List<PictureInfo> pictureList;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public PictureInfo getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(PictureInfo coverPicture) {
        this.coverPicture = coverPicture;
    }

    public List<PictureInfo> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureInfo> pictureList) {
        this.pictureList = pictureList;
    }
}
