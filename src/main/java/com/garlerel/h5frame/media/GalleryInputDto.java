package com.garlerel.h5frame.media;

import java.util.List;

/**
 * Parameters of gallery: the file-server uuids of the pictures and the one to show first.
 */
public class GalleryInputDto {

    private List<String> fileUUid;
    private int index;

    public List<String> getFileUUid() {
        return fileUUid;
    }

    public void setFileUUid(List<String> fileUUid) {
        this.fileUUid = fileUUid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
