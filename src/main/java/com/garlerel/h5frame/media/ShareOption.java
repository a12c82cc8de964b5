package com.garlerel.h5frame.media;

/**
 * What the page shares (umShare, shareLeave): title, description, the picture's file-server uuid
 * and the link.
 */
public class ShareOption {

    private String shareTitle;
    public String subTitle;
    private String fileUuid;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
