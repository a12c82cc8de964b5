package com.garlerel.yxsmarteducationlibrary.main.message.messagemanager;

import android.content.Context;
import android.os.Bundle;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.dao.MessageReciverStateDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.MessageReciverState;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.MessageFromNetworkResult;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.SaveMessageEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls unread messages from the server and saves those not stored locally. It reports to the
 * server which messages have reached the device. Reports that keep failing are stored as
 * MessageReciverState rows and resent by updateReciver.
 */
public class PullMessgeHandler extends MessageHandler {

    private static final String TAG = "PullMessgeHandler";

    private static final int UNREAD = 0;
    private static final int GET_FROM_NET_COUNT = 3;
    private static final int PAGE_INDEX = 1;
    /**
     * Each pull asks only for the first page, up to 50 unread messages.
     */
    private static final int PAGE_SIZE = 50;

    public PullMessgeHandler(Context context) {
        super(context);
    }

    /**
     * The argument is ignored; every call fetches from the server.
     */
    public void handdlerMessage(String messageDatas) {
        getMessageFromNet();
    }

	/*
     * 消息送达到设备的上报
	 */
    public void updateReciver() {
        updateUnMessageDeviceReceiveState();
    }

    private void getMessageFromNet() {
        RequestHttp.inquirePushMessageListAccount(UNREAD, PAGE_INDEX, PAGE_SIZE,
                new RequestStringCallback() {
                    @Override
                    public void onSuccess(RequestStringResult result, int flag) {
                        Logger.d(TAG, "get message from net is success" + result.datas);
                        getMessageFromNetParse(result.datas);
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int flag) {
                        Logger.d(TAG, "getmessagefromnet is error:" + result.message);
                    }
                });
    }

    /**
     * Parsing and database work run as a background pool task. The finish event is posted at the
     * end of every path except an early return when the query builder is missing.
     */
    private void getMessageFromNetParse(String datas1) {
        final String datas = datas1;
        // 保存本地不存在的消息，并上报设备未收到的消息

        BackgroundThreadPool.runShortTask(new Runnable() {

            @Override
            public void run() {
                List<String> lstMessageIsDeviceReceiveId = new ArrayList<String>();
                Logger.d(TAG, "get message from net is success");
                QueryBuilder<PushMessage> queryBuilder = YxDbUtils
                        .getYxEducationDbHelper(YxOaApplication.getInstance())
                        .queryBuilder(new PushMessage());

                List<MessageFromNetworkResult> lstNetMessage = JsonUtil
                        .getList(datas, MessageFromNetworkResult.class);
                List<String> lstMessqageIdReq = getMessageIdList(lstNetMessage);
                // Messages with an empty id are left out of the query. If none remain, nothing is
                // saved or reported.
                if (lstMessqageIdReq.size() > 0) {
                    if (queryBuilder == null) {
                        Logger.d(TAG, "queryBuilder is null");
                        return;
                    }
                    // One IN query loads all local copies of the fetched ids, so each server
                    // message is matched in memory.
                    List<PushMessage> pushMessages = queryBuilder.where(
                            PushMessageDao.Properties.Data1.in(lstMessqageIdReq)).list();
                    Logger.d(TAG, "pushMessages size is" + pushMessages.size());

                    boolean bIsHaveNewMessage = false;
                    for (MessageFromNetworkResult message : lstNetMessage) {
                        PushMessage pushMessageNow = null;
                        pushMessageNow = isExistPushMessage(lstMessageIsDeviceReceiveId, pushMessages,
                                message);
                        // A new message is saved through savePushMessage, which raises its
                        // module's unread count. It is queued for the received report only when
                        // the server says the device has not received it.
                        if (pushMessageNow == null) {
                            savePushMessage(YxOaApplication.getInstance(), getSaveMessageEntity(message));
                            if (message.getDeviceReceived() == 0) {
                                lstMessageIsDeviceReceiveId.add(message.getMessageId());
                            }
                            bIsHaveNewMessage = true;
                        } else {
                            // 之前推送没有推送成功，更新
                            if (pushMessageNow.getFromPush() == 0) {
                                pushMessageNow.setFromPush(1);
                                pushMessageNow.setActionCode(message.getActionCode());
                                pushMessageNow.setSummary(message.getSummary());
                                pushMessageNow.setSourceName(message.getSourceName());
                                pushMessageNow.setSourceImgUuid(message.getSourceImgUuid());
                                YxDbUtils.getYxEducationDbHelper(applicationContext).update(pushMessageNow);
                            }
                        }
                    }

                    // The refresh event is posted only when at least one message was new.
                    if (bIsHaveNewMessage) {
                        // 通知页面刷新
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_push_message_from_net_success");
                        MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
                        MyEventBusUtil.post(event);

                        lstMessageIsDeviceReceiveId.size();
                    }

                    // Ids that do not parse as a long are left out of the report.
                    List<Long> lstId = new ArrayList<Long>();
                    for (String lstMessageReceiverId : lstMessageIsDeviceReceiveId) {
                        try {
                            lstId.add(Long.valueOf(lstMessageReceiverId));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (lstId.size() > 0) {
                        updateMessageDeviceReceiveStateAccount(lstId, 0);
                    }
                } else {
                    Logger.d(TAG, "get message from net is empty");
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_push_message_from_net_finish");
                MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
                MyEventBusUtil.post(event);
            }
        });
    }

    /**
     * pluginCode becomes the module key, the server title becomes the content, and pluginName
     * becomes the title. Only unread == 1 counts as unread; any other value is saved as read.
     * fromPush is 1, so a later pull does not rewrite the row.
     */
    private SaveMessageEntity getSaveMessageEntity(MessageFromNetworkResult message) {
        SaveMessageEntity property = new SaveMessageEntity();
        property.setRefrenceId(message.getReferenceId());
        property.setAppKey(message.getPluginCode());
        property.setContent(message.getTitle());
        property.setTitle(message.getPluginName());
        property.setMessageId(message.getMessageId());
        property.setDate(message.getCreateDate());
        property.setRead(message.getUnread() == 1 ? false : true);
        property.setExtras(message.getExtraJson());
        property.setFromPush(1);
        property.setActionCode(message.getActionCode());
        property.setSummary(message.getSummary());
        property.setSourceName(message.getSourceName());
        property.setSourceImgUuid(message.getSourceImgUuid());

        return property;
    }

    /**
     * Resends the received report for every id stored after earlier failures. A successful report
     * deletes those rows.
     */
    private void updateUnMessageDeviceReceiveState() {
        List<MessageReciverState> lstMessageReceiver = (List<MessageReciverState>) YxDbUtils
                .getYxEducationDbHelper(YxOaApplication.getInstance()).findALL(new MessageReciverState());
        List<Long> lstMessageId = new ArrayList<Long>();
        for (MessageReciverState messageState : lstMessageReceiver) {
            lstMessageId.add(messageState.getMessageId());
        }
        if (lstMessageId.size() > 0) {
            updateMessageDeviceReceiveStateAccount(lstMessageId, 0);
        }
    }

    private List<String> getMessageIdList(List<MessageFromNetworkResult> lstNetMessage) {
        List<String> lstMessqageIdReq = new ArrayList<String>();
        for (int i = 0; i < lstNetMessage.size(); i++) {
            MessageFromNetworkResult message = lstNetMessage.get(i);
            String strMessage = message.getMessageId();
            if (StringUtils.isEmpty(strMessage)) {
                continue;
            }
            lstMessqageIdReq.add(strMessage);
        }
        return lstMessqageIdReq;
    }

    /**
     * Local messages with an empty Data1 are deleted, but only those checked before a match is
     * found. On a match, the id is added to the report list if deviceReceived is 0.
     */
    private PushMessage isExistPushMessage(List<String> lstMessageIdIsDeviceReceiveId,
                                           List<PushMessage> lstPushMessageToDb, MessageFromNetworkResult messageNetWork) {
        // 在本地消息中查找同一消息，找到则返回，没有 data1 的本地消息删除
        PushMessage bRet = null;
        for (PushMessage pushMessage : lstPushMessageToDb) {
            if (StringUtils.isEmpty(pushMessage.getData1())) {
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).delete(pushMessage);
                continue;
            }
            // --------设置已收到设备上报id-----------
            if (pushMessage.getData1().equals(messageNetWork.getMessageId())) {
                bRet = pushMessage;
                if (messageNetWork.getDeviceReceived() == 0) {
                    lstMessageIdIsDeviceReceiveId.add(messageNetWork.getMessageId());
                }
                break;
            }
        }
        return bRet;
    }

    /**
     * count is the number of retries already made. A failure retries at once until count reaches
     * REQUEST_COUNT, so starting from 0 there are four requests in all. After the last failure
     * each id is stored for a later resend. A success deletes each id's stored row.
     */
    private void updateMessageDeviceReceiveStateAccount(final List<Long> lstMessageId, final int count) {
        RequestHttp.updateMessageDeviceReceiveStateAccount(lstMessageId, new RequestStringCallback() {

            @Override
            public void onSuccess(RequestStringResult result, int flag) {
                String datas = result.datas;
                for (Long messageId : lstMessageId) {
                    QueryBuilder<MessageReciverState> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new MessageReciverState());
                    if (queryBuilder != null) {
                        List<MessageReciverState> lstMessageReceiver = queryBuilder.where(MessageReciverStateDao.Properties.MessageId.eq(messageId)).list();
                        if (lstMessageReceiver.size() > 0) {
                            YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).delete(lstMessageReceiver.get(0));
                        }
                    }
                }
                Logger.d(TAG, "updateMessageDeviceReceive from net is success" + datas);
            }

            @Override
            public void onFailed(RequestStringResult result, int flag) {
                Logger.d(TAG, "updateMessageDeviceReceive is error:" + result.message);
                if (count >= REQUEST_COUNT) {
                    for (Long messageId : lstMessageId) {
                        QueryBuilder<MessageReciverState> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new MessageReciverState());
                        if (queryBuilder != null) {
                            List<MessageReciverState> lstMessageReceiver = queryBuilder.where(MessageReciverStateDao.Properties.MessageId.eq(messageId)).list();
                            // Inserted only when absent, so each id has at most one pending row.
                            if (lstMessageReceiver.size() <= 0) {
                                MessageReciverState messageStateAdd = new MessageReciverState();
                                messageStateAdd.setMessageId(messageId);
                                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(messageStateAdd);
                            }
                        }
                    }
                } else {
                    updateMessageDeviceReceiveStateAccount(lstMessageId, count + 1);
                }
            }
        });
    }
}
