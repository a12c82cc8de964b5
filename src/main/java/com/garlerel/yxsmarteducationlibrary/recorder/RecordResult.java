package com.garlerel.yxsmarteducationlibrary.recorder;

/**
 * Outcome of a voice recording handed to the H5 page: the file, its size and length, or an error
 * text (empty on success).
 */
public class RecordResult {

    private String filePath;
    private String fileSize;
    private String duration;
    private String error;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
