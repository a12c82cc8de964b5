package com.garlerel.h5frame.network.dto;

/**
 * What downloadFileToSDCard saves: the file's url and the name to save it under.
 */
public class DownloadOption {

    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String toString() {
        return "DownloadOption{url='" + url + "', filename='" + filename + "'}";
    }
}
