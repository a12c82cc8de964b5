/*
 * Adapts the transmission library's storage interface to the app's download table. Entities are
 * converted with TransmitManager.parse on the way in and on the way out, and rows are keyed by the
 * task id string.
 */
package com.garlerel.cloudplate.remoteservice;

import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.entity.DownloadEntity;

/**
 * Keeps the download tasks of the transmission manager in the download table.
 */
public class DownloadTransmitDbHelper implements YxTransmitDbInterface {

    @Override
    public <T> void update(T entity) {
        // Any entity that is not a DownloadEntity is ignored, and nothing is written for it.
        if (entity instanceof DownloadEntity) {
            DownloadDbHelper.getInstance().update(TransmitManager.parse((DownloadEntity) entity));
        }
    }

    @Override
    public void delete(String id) {
        DownloadDbHelper.getInstance().delete(id);
    }

    /**
     * The stored download as a DownloadTask, or null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getDataById(String id) {
        Download download = DownloadDbHelper.getInstance().getDataById(id);
        // Returns null when no row has this id. The unchecked cast makes the caller's T stand for
        // the parsed type; a mismatch fails at the caller.
        return download == null ? null : (T) TransmitManager.parse(download);
    }
}
