/*
 * Wraps the device-token DAO from DBHelper so push channels can store, remove and look up their
 * tokens. Each method fetches the DAO through DBHelper.getInstance() at call time, so DBHelper
 * must already be opened with a context. Tokens are keyed by channel name: queryTokenBy returns
 * the first row for a channel or null, and the channel classes turn null into an empty string.
 */
package com.garlerel.pushsdk.database.helper;

import com.garlerel.pushsdk.database.dao.PushMessageDeviceTokenDao;
import com.garlerel.pushsdk.database.dao.PushMessageModelDao;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;

import java.util.List;

public class PushMessageTokenHelper implements DBHelper.DBDaoHelper<PushMessageDeviceToken> {

    private static PushMessageTokenHelper INSTANCE;

    /**
     * Created lazily on the first call; the instance keeps no state of its own.
     */
    public static PushMessageTokenHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PushMessageTokenHelper();
        }
        return INSTANCE;
    }


    private PushMessageDeviceTokenDao getPushMessageDeviceTokenDao() {
        return DBHelper.getInstance().getPushMessageDeviceToken();
    }

    @Override
    public void insert(PushMessageDeviceToken tokens) {
        getPushMessageDeviceTokenDao().insert(tokens);
    }

    @Override
    public void delete(PushMessageDeviceToken tokens) {
        getPushMessageDeviceTokenDao().delete(tokens);
    }

    @Override
    public void update(PushMessageDeviceToken tokens) {
        getPushMessageDeviceTokenDao().update(tokens);
    }

    @Override
    public PushMessageDeviceToken queryById(Long id) {
        // Returns the first row whose Id equals the argument, or null when no row does.
        List<PushMessageDeviceToken> list = getPushMessageDeviceTokenDao().queryBuilder()
                .where(PushMessageDeviceTokenDao.Properties.Id.eq(id))
                .list();
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }



    @Override
    public List<PushMessageDeviceToken> queryAllData() {
        return getPushMessageDeviceTokenDao().queryBuilder().list();
    }

    /**
     * 根据渠道获取
     */
    public PushMessageDeviceToken queryTokenBy(String channel) {
        // If several rows share a channel, only the first row the query returns is used, so which
        // token wins depends on row order.
        List<PushMessageDeviceToken> list = getPushMessageDeviceTokenDao().queryBuilder()
                .where(PushMessageDeviceTokenDao.Properties.Channel.eq(channel))
                .list();
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public void clearTable() {
        // Deletes the stored tokens of every channel at once.
        getPushMessageDeviceTokenDao().deleteAll();
    }
}
