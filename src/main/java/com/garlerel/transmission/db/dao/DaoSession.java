/*
 * Opens a greenDAO session over the transfer database. Each DAO gets its own clone of the
 * `DaoConfig` from the `DaoMaster` map, set to the requested identity scope. Each DAO is then
 * registered against its entity class, so generic session calls route `Download` to `TDownloadDao`
 * and `Upload` to `TUploadDao`.
 */
package com.garlerel.transmission.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tDownloadDaoConfig;
    private final DaoConfig tUploadDaoConfig;

    private final TDownloadDao tDownloadDao;
    private final TUploadDao tUploadDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each DAO class. The clone keeps this session's identity
        // scope out of the shared config in the map.
        tDownloadDaoConfig = daoConfigMap.get(TDownloadDao.class).clone();
        tDownloadDaoConfig.initIdentityScope(type);

        tUploadDaoConfig = daoConfigMap.get(TUploadDao.class).clone();
        tUploadDaoConfig.initIdentityScope(type);

        tDownloadDao = new TDownloadDao(tDownloadDaoConfig, this);
        tUploadDao = new TUploadDao(tUploadDaoConfig, this);

        // Registered by entity class, so session-level insert, load or delete of a `Download` or
        // `Upload` finds the right DAO.
        registerDao(Download.class, tDownloadDao);
        registerDao(Upload.class, tUploadDao);
    }

    public TDownloadDao getTDownloadDao() {
        return tDownloadDao;
    }

    public TUploadDao getTUploadDao() {
        return tUploadDao;
    }

}
