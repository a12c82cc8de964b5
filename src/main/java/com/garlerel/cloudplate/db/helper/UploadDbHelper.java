package com.garlerel.cloudplate.db.helper;

import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.transmission.db.dao.TUploadDao;
import com.garlerel.transmission.db.helper.DBHelper;

import java.util.List;

/**
 * The stored uploads of the cloud drive, keyed by upload id.
 */
public class UploadDbHelper {

    private static final UploadDbHelper INSTANCE = new UploadDbHelper();

    private UploadDbHelper() {
    }

    public static UploadDbHelper getInstance() {
        return INSTANCE;
    }

    private TUploadDao getUploadDao() {
        return DBHelper.getInstance().getDaoSession().getTUploadDao();
    }

    public void insert(Upload upload) {
        getUploadDao().insertOrReplace(upload);
    }

    /**
     * Saves all fields of the upload over the stored row with its id; a deleted row stays deleted.
     */
    public void update(Upload upload) {
        getUploadDao().update(upload);
    }

    public void updateStatusByUploadId(String uploadId, int status) {
        Upload upload = getDataById(uploadId);
        if (upload != null) {
            upload.setDownloadStatus(status);
            getUploadDao().update(upload);
        }
    }

    public void delete(String uploadId) {
        getUploadDao().deleteByKey(uploadId);
    }

    public Upload getDataById(String uploadId) {
        return getUploadDao().load(uploadId);
    }

    public List<Upload> getAllData() {
        return getUploadDao().loadAll();
    }
}
