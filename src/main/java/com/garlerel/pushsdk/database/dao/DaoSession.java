/*
 * Gives one identity scope over the push database. It clones the master's config for each push
 * DAO, sets the chosen IdentityScopeType on the copy, builds the two DAOs on those copies and
 * registers them by entity class. Callers reach the DAOs through the two getters.
 */
package com.garlerel.pushsdk.database.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.pushsdk.database.module.PushMessageModel;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pushMessageModelDaoConfig;
    private final DaoConfig pushMessageDeviceTokenDaoConfig;

    private final PushMessageModelDao pushMessageModelDao;
    private final PushMessageDeviceTokenDao pushMessageDeviceTokenDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is its own and not shared with other sessions
        // from the same DaoMaster.
        pushMessageModelDaoConfig = daoConfigMap.get(PushMessageModelDao.class).clone();
        pushMessageModelDaoConfig.initIdentityScope(type);

        pushMessageDeviceTokenDaoConfig = daoConfigMap.get(PushMessageDeviceTokenDao.class).clone();
        pushMessageDeviceTokenDaoConfig.initIdentityScope(type);

        pushMessageModelDao = new PushMessageModelDao(pushMessageModelDaoConfig, this);
        pushMessageDeviceTokenDao = new PushMessageDeviceTokenDao(pushMessageDeviceTokenDaoConfig, this);

        // Keyed by entity class, which is how the session's generic calls find the right DAO for
        // an entity.
        registerDao(PushMessageModel.class, pushMessageModelDao);
        registerDao(PushMessageDeviceToken.class, pushMessageDeviceTokenDao);
    }

    public PushMessageModelDao getPushMessageModelDao() {
        return pushMessageModelDao;
    }

    public PushMessageDeviceTokenDao getPushMessageDeviceTokenDao() {
        return pushMessageDeviceTokenDao;
    }

}
