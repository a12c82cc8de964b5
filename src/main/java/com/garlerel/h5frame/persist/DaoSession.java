/*
 * Builds a session over the database that owns one ComponentDao and one KVStorageDao, each with
 * its own copy of the configuration prepared by DaoMaster.
 */
package com.garlerel.h5frame.persist;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;


/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig componentDaoConfig;
    private final DaoConfig kVStorageDaoConfig;

    private final ComponentDao componentDao;
    private final KVStorageDao kVStorageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The shared configuration is cloned so the identity scope set up next, which caches
        // loaded objects by key, belongs to this session alone; if DaoMaster did not register the
        // class, get returns null and clone throws.
        componentDaoConfig = daoConfigMap.get(ComponentDao.class).clone();
        componentDaoConfig.initIdentityScope(type);

        kVStorageDaoConfig = daoConfigMap.get(KVStorageDao.class).clone();
        kVStorageDaoConfig.initIdentityScope(type);

        componentDao = new ComponentDao(componentDaoConfig, this);
        kVStorageDao = new KVStorageDao(kVStorageDaoConfig, this);

        // Lets the session's generic calls find the right DAO from the entity's class.
        registerDao(Component.class, componentDao);
        registerDao(KVStorage.class, kVStorageDao);
    }

    public ComponentDao getComponentDao() {
        return componentDao;
    }

    public KVStorageDao getKVStorageDao() {
        return kVStorageDao;
    }

}
