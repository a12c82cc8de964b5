/*
 * Adapts the transmission library's storage interface to the app's upload table. Entities are
 * converted with TransmitManager.parse in both directions, and rows are keyed by the task id
 * string.
 */
package com.garlerel.cloudplate.remoteservice;

import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.entity.UploadEntity;

/**
 * Keeps the upload tasks of the transmission manager in the upload table.
 */
public class UploadTransmitDbHelper implements YxTransmitDbInterface {

    @Override
    public <T> void update(T entity) {
        // Any entity that is not an UploadEntity is ignored, and nothing is written for it.
        if (entity instanceof UploadEntity) {
            UploadDbHelper.getInstance().update(TransmitManager.parse((UploadEntity) entity));
        }
    }

    @Override
    public void delete(String id) {
        UploadDbHelper.getInstance().delete(id);
    }

    /**
     * The stored upload as an UploadTask, or null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getDataById(String id) {
        Upload upload = UploadDbHelper.getInstance().getDataById(id);
        // Returns null when no row has this id. The unchecked cast leaves any type mismatch to
        // surface at the caller.
        return upload == null ? null : (T) TransmitManager.parse(upload);
    }
}
