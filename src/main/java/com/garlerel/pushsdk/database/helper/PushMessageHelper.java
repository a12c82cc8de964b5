/*
 * Wraps the message DAO from DBHelper with insert, delete, update and lookup operations on cached
 * push messages. Each call fetches the DAO through DBHelper.getInstance() at call time, so it uses
 * whatever session DBHelper holds, and DBHelper must already be opened with a context. Lookups by
 * id or message UUID return the first match or null. The two flag queries return every message
 * whose client-received or acknowledged flag is false.
 */
package com.garlerel.pushsdk.database.helper;

import com.garlerel.pushsdk.database.dao.PushMessageModelDao;
import com.garlerel.pushsdk.database.module.PushMessageModel;

import java.util.ArrayList;
import java.util.List;

public class PushMessageHelper implements DBHelper.DBDaoHelper<PushMessageModel> {
    private static PushMessageHelper INSTANCE;

    /**
     * Created lazily on the first call; the instance keeps no state of its own.
     */
    public static PushMessageHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PushMessageHelper();
        }
        return INSTANCE;
    }

    private PushMessageModelDao getPushMessageDao() {
        return DBHelper.getInstance().getPushMessageDao();
    }

    @Override
    public void insert(PushMessageModel info) {
        getPushMessageDao().insert(info);
    }

    @Override
    public void delete(PushMessageModel info) {
        getPushMessageDao().delete(info);
    }

    @Override
    public void update(PushMessageModel info) {
        getPushMessageDao().update(info);
    }

    @Override
    public PushMessageModel queryById(Long id) {
        // Builds an equality query on the Id column and returns the first row, or null when
        // nothing matches.
        List<PushMessageModel> list = getPushMessageDao().queryBuilder()
                .where(PushMessageModelDao.Properties.Id.eq(id))
                .list();
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据某一条消息的唯一Id进行查询
     */
    public PushMessageModel queryByMessageUuid(String messageUuid) {
        // Matches the UUID by exact string equality; if several rows share a UUID, only the first
        // row the query returns is used.
        List<PushMessageModel> list = getPushMessageDao().queryBuilder()
                .where(PushMessageModelDao.Properties.MessageUuid.eq(messageUuid))
                .list();
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Takes no argument and selects every message whose IsReceiverByClient flag is false; the null
     * check always gives callers a non-null list.
     */
    public List<PushMessageModel> queryReceiveMessageByMessageUuid() {
        List<PushMessageModel> list = getPushMessageDao().queryBuilder()
                .where(PushMessageModelDao.Properties.IsReceiverByClient.eq(false))
                .list();
        return list == null ? new ArrayList<PushMessageModel>() : list;
    }

    /**
     * Selects every message whose IsAck flag is false, again returning a non-null list.
     */
    public List<PushMessageModel> queryReceiveMessageByMessageUuidUnAck() {
        List<PushMessageModel> list = getPushMessageDao().queryBuilder()
                .where(PushMessageModelDao.Properties.IsAck.eq(false))
                .list();
        return list == null ? new ArrayList<PushMessageModel>() : list;
    }

    @Override
    public List<PushMessageModel> queryAllData() {
        return getPushMessageDao().queryBuilder().list();
    }

    /**
     * 清除所有
     */
    public void clearTable() {
        // deleteAll empties the message table only; stored tokens stay.
        getPushMessageDao().deleteAll();
    }

}
