package com.garlerel.transmission.db.dao;

import com.garlerel.cloudplate.db.dao.DownloadDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The name under which DaoMaster registers the download table; the table, its columns and the
 * entity mapping are those of {@link DownloadDao}, which the cloud screens query.
 */
public class TDownloadDao extends DownloadDao {

    /**
     * DaoConfig reads the columns from this class by reflection, so they are declared here again.
     */
    public static class Properties {
        public final static Property DownloadId = DownloadDao.Properties.DownloadId;
        public final static Property TotalSize = DownloadDao.Properties.TotalSize;
        public final static Property CompletedSize = DownloadDao.Properties.CompletedSize;
        public final static Property Url = DownloadDao.Properties.Url;
        public final static Property SaveDirPath = DownloadDao.Properties.SaveDirPath;
        public final static Property FileName = DownloadDao.Properties.FileName;
        public final static Property DownloadStatus = DownloadDao.Properties.DownloadStatus;
        public final static Property UpdateTime = DownloadDao.Properties.UpdateTime;
        public final static Property UpdateFileName = DownloadDao.Properties.UpdateFileName;
        public final static Property Data1 = DownloadDao.Properties.Data1;
        public final static Property Data2 = DownloadDao.Properties.Data2;
        public final static Property Data3 = DownloadDao.Properties.Data3;
        public final static Property Obj = DownloadDao.Properties.Obj;
    }

    public TDownloadDao(DaoConfig config) {
        super(config);
    }

    public TDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
