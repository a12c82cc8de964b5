/*
 * Base for push-message handlers; it stores an incoming message in the local database and keeps a
 * per-module unread summary. savePushMessage skips a message whose id is already stored. It then
 * finds or creates the summary row keyed by app key, updates its unread count and time, and
 * inserts the message linked to that row. A successful insert is passed on to SAManager. The
 * message-handling and delivery-report hooks are empty here, and sendUnreadMessage forwards to
 * PushManager.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.messagemanager;

import android.content.Context;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.attendance.SAManager;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.yxsmarteducationlibrary.db.dao.ModuleMessageModelDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.SaveMessageEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class MessageHandler {

    private static final String TAG = "MessageHandler";

    /**
     * Context given at construction, used by sendUnreadMessage.
     */
    protected Context applicationContext;
    static final int REQUEST_COUNT = 3;

    public MessageHandler(Context context) {
        applicationContext = context;
    }

    /**
     * Empty in this base class, so incoming payloads are processed only where a subclass overrides
     * it.
     */
    public void handdlerMessage(String messageDatas) {

    }

	/*
     * 消息送达到设备的上报
	 */
    public void updateReciver() {

    }

    public void sendUnreadMessage() {
        PushManager.getInstance().sendClientUnReceiver(applicationContext);
    }

    /**
     * Synchronized on this handler, so two calls on it cannot both pass the duplicate check and
     * insert the same message twice. Returns null when either query builder is null, when the
     * message id is already stored, or when the current account id is zero or below. Otherwise
     * returns the inserted message carrying its new row id.
     */
    public synchronized PushMessage savePushMessage(Context context, SaveMessageEntity saveMessageEntity) {
        PushMessage pushMessage = null;
        QueryBuilder<PushMessage> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new PushMessage());
        if (queryBuilder == null) {
            Logger.unwritesdd(TAG, "push-message queryBuilder is null");
            return pushMessage;
        }
        // Duplicates are detected by the message id stored in the Data1 column.
        List<PushMessage> lstMessage = queryBuilder.where(PushMessageDao.Properties.Data1.eq(saveMessageEntity.getMessageId())).list();
        if (lstMessage.size() > 0) {
            Logger.unwritesdd(TAG, "push-message message is exist");
            return pushMessage;
        }
        Logger.d(TAG, "pushMessage is un db");
        ModuleMessageModel module = null;
        QueryBuilder<ModuleMessageModel> moduleQueryBuilder = YxDbUtils.getYxEducationDbHelper(context).queryBuilder(new ModuleMessageModel());
        if (moduleQueryBuilder == null) {
            Logger.d(TAG, "modelQueryBuilder is null");
            return pushMessage;
        }
        // Only the first summary row whose module name matches the app key is used.
        List<ModuleMessageModel> lstModuleModel = moduleQueryBuilder.where(ModuleMessageModelDao.Properties.ModuleName.eq(saveMessageEntity.getAppKey())).list();
        // This check runs after both queries but before any write, so a missing account stops the
        // save with nothing stored.
        long accountId = SharePreferencesManagers.INSTANCE.getCurrentAccountId();
        if (accountId <= 0) {
            Logger.d(TAG, "employee is null");
            return pushMessage;
        }
        if (!lstModuleModel.isEmpty()) {
            module = lstModuleModel.get(0);
        }
        // Id of the summary row the message links to: the id returned by insert for a new row, or
        // the existing row's id.
        long moduleMessageId = 0;
        if (module == null) {
            // 不存在，添加数据
            module = new ModuleMessageModel();
            module.setAccountId(accountId);
            module.setModuleName(saveMessageEntity.getAppKey());
            // A new summary starts at 0 unread for a read message and at 1 for an unread one.
            if (saveMessageEntity.isRead()) {
                module.setUnreadCount(0);
            } else {
                module.setUnreadCount(1);
            }
            // The date string is parsed with DateUtil.PATTERN_2, and the message later copies this
            // time, so both rows carry the same update time.
            module.setUpdateDatetime(DateUtil.strToDate(saveMessageEntity.getDate(), DateUtil.PATTERN_2));
            moduleMessageId = YxDbUtils.getYxEducationDbHelper(context).insert(module);
        } else {
            // A read message leaves the count unchanged; an unread one adds one, so 4 becomes 5.
            if (!saveMessageEntity.isRead()) {
                module.setUnreadCount(module.getUnreadCount() + 1);
            }

            module.setUpdateDatetime(DateUtil.strToDate(saveMessageEntity.getDate(), DateUtil.PATTERN_2));
            YxDbUtils.getYxEducationDbHelper(context).update(module);
            moduleMessageId = module.getId();
        }
        PushMessage pushObjMessage = new PushMessage();
        pushObjMessage.setAccountId(accountId);
        pushObjMessage.setContent(saveMessageEntity.getContent());
        // Every saved message gets the fixed content type "yx:txt".
        pushObjMessage.setContentType("yx:txt");
        if (saveMessageEntity.isRead()) {
            pushObjMessage.setIsRead(1);
        } else {
            pushObjMessage.setIsRead(0);
        }
        // A reference id that is not numeric leaves the message id unset and saving continues; the
        // raw reference id is still stored as the target.
        try {
            pushObjMessage.setMessageId(Long.valueOf(saveMessageEntity.getRefrenceId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        pushObjMessage.setModuleName(saveMessageEntity.getAppKey());
        pushObjMessage.setModuleMessageModelId(moduleMessageId);
        pushObjMessage.setData1(saveMessageEntity.getMessageId());
        pushObjMessage.setData2(saveMessageEntity.getExtras());
        pushObjMessage.setTarget(saveMessageEntity.getRefrenceId());
        pushObjMessage.setTitle(saveMessageEntity.getTitle());
        pushObjMessage.setUpdateDatetime(module.getUpdateDatetime());
        pushObjMessage.setFromPush(saveMessageEntity.getFromPush());
        pushObjMessage.setActionCode(saveMessageEntity.getActionCode());
        pushObjMessage.setSummary(saveMessageEntity.getSummary());
        pushObjMessage.setSourceName(saveMessageEntity.getSourceName());
        pushObjMessage.setSourceImgUuid(saveMessageEntity.getSourceImgUuid());

        // The row id returned by insert is written back into the entity, and only an id above zero
        // triggers the SAManager call.
        long saveId = YxDbUtils.getYxEducationDbHelper(context).insert(pushObjMessage);
        Logger.d(TAG, "push-message: insert message id :" + saveId);
        pushMessage = pushObjMessage;
        pushObjMessage.setId(saveId);
        if (saveId > 0) {
            SAManager.getSaMangerInstant().receiverMessageHasPunchTime(context, pushMessage);
        }
        return pushMessage;
    }
}
