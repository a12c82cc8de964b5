package com.garlerel.cloudplate.db.helper;

import com.garlerel.cloudplate.db.dao.DownloadDao;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.transmission.db.helper.DBHelper;

import java.util.List;

/**
 * The stored downloads of the cloud drive, keyed by download id.
 */
public class DownloadDbHelper {

    private static final DownloadDbHelper INSTANCE = new DownloadDbHelper();

    private DownloadDbHelper() {
    }

    public static DownloadDbHelper getInstance() {
        return INSTANCE;
    }

    public DownloadDao getDownloadDao() {
        return DBHelper.getInstance().getDaoSession().getTDownloadDao();
    }

    public void insert(Download download) {
        getDownloadDao().insertOrReplace(download);
    }

    /**
     * Saves all fields of the download over the stored row with its id; a deleted row stays deleted.
     */
    public void update(Download download) {
        getDownloadDao().update(download);
    }

    /**
     * Records the name the user gave the downloaded file.
     */
    public void update(String downloadId, String updateFileName) {
        Download download = getDataById(downloadId);
        if (download != null) {
            download.setUpdateFileName(updateFileName);
            getDownloadDao().update(download);
        }
    }

    public void delete(String downloadId) {
        getDownloadDao().deleteByKey(downloadId);
    }

    public Download getDataById(String downloadId) {
        return getDownloadDao().load(downloadId);
    }

    public List<Download> getAllData() {
        return getDownloadDao().loadAll();
    }
}
