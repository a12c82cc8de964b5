package com.garlerel.transmission.db.helper;

/**
 * Storage of transfer tasks, supplied by the app to the download and upload managers: they save a
 * task's progress through it, delete a finished or cancelled task and load a stored task back.
 */
public interface YxTransmitDbInterface {

    /**
     * Saves the current state of a transfer entity (a DownloadEntity or an UploadEntity).
     */
    <T> void update(T entity);

    /**
     * Removes the stored task with this id.
     */
    void delete(String id);

    /**
     * Returns the stored task with this id as a task object, or null when there is none.
     */
    <T> T getDataById(String id);
}
