package com.garlerel.yxsmarteducationlibrary.main.message;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.yxsmarteducationlibrary.db.dao.ModuleMessageModelDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Reads and updates the stored push messages (greenDAO PushMessage) and the per-module unread
 * counts (ModuleMessageModel) of the current account.
 */
public class MessageDataManager {

    /**
     * The newest message of the module for the current account, or null when there is none.
     */
    public static PushMessage getPushMessageByMessageNameOrderByTime(String moduleName) {
        QueryBuilder<PushMessage> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new PushMessage());
        if (queryBuilder == null) {
            return null;
        }
        List<PushMessage> list = queryBuilder.where(PushMessageDao.Properties.ModuleName.eq(moduleName),
                PushMessageDao.Properties.AccountId.eq(SharePreferencesManagers.INSTANCE.getCurrentAccountId()))
                .orderDesc(PushMessageDao.Properties.UpdateDatetime)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Marks the message read and, if it was unread, takes it off its module's unread count.
     */
    public static void deletUnreadAndMoudleUnreadCount(PushMessage message) {
        if (message == null || !Integer.valueOf(0).equals(message.getIsRead())) {
            return;
        }
        message.setIsRead(1);
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(message);
        QueryBuilder<ModuleMessageModel> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new ModuleMessageModel());
        if (queryBuilder == null) {
            return;
        }
        List<ModuleMessageModel> modules = queryBuilder.where(ModuleMessageModelDao.Properties.ModuleName.eq(message.getModuleName()),
                ModuleMessageModelDao.Properties.AccountId.eq(message.getAccountId())).list();
        for (ModuleMessageModel module : modules) {
            if (module.getUnreadCount() != null && module.getUnreadCount() > 0) {
                module.setUnreadCount(module.getUnreadCount() - 1);
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(module);
            }
        }
    }
}
