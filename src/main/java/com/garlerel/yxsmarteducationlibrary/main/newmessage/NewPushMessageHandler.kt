/*
 * Turns a raw push payload into a stored message, a system notification and in-app events.
 * handdlerMessage hands the string to a background pool, where MessageHandleRunnable checks login
 * state, parses the JSON into MessageEntity and its extras into ExtraEntity, drops duplicates by
 * messageId, saves a NewPushMessage with LitePal and shows a notification unless the message has
 * expired. It then acknowledges receipt to the push SDK and the server, with retries, and posts
 * event-bus bundles so other screens refresh unread counts or message details. Payloads without a
 * messageId get only a plain notification that opens the login screen.
 */
package com.garlerel.yxsmarteducationlibrary.main.newmessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseframe.thread.BackgroundThreadPool
import com.garlerel.baseframe.utils.DateUtil
import com.garlerel.baseframe.utils.DeviceUtil
import com.garlerel.baseframe.utils.JsonUtil
import com.garlerel.baseframe.utils.Logger
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult
import com.garlerel.mvp.view.LoginActivity
import com.garlerel.pushsdk.PushManager
import com.garlerel.remoteservice.RequestHttp
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab
import com.garlerel.yxsmarteducationlibrary.main.message.entity.ExtraEntity
import com.garlerel.yxsmarteducationlibrary.main.message.entity.MessageEntity
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil

import java.util.ArrayList
import java.util.Date

import org.litepal.crud.DataSupport

class NewPushMessageHandler(internal var context: Context?) {
    val TAG = "NewPushMessageHandler"


    /**
     * Runs on a pool thread; being inner lets it call the outer class's notification and
     * acknowledgement methods.
     */
    internal inner class MessageHandleRunnable(internal var message: String?) : Runnable {

        override fun run() {
            Logger.e("push","收到推送==="+message)
            // Processing stops silently on an empty payload, when no user is logged in, or when
            // the stored account id is 0, so nothing is saved without a known account.
            if (TextUtils.isEmpty(message)) {
                Logger.d(TAG, "receive message is null")
                return
            }
            if (!CommonUtils.isLogin()) {
                Logger.d(TAG, "is un login")
                return
            }
            if (SharePreferencesManagers.currentAccountId == 0L) {
                return
            }
            val messageEntity = JsonUtil.getObject(message, MessageEntity::class.java)
            val extraEntity = JsonUtil.getObject(messageEntity!!.extras, ExtraEntity::class.java)
            // Only payloads whose extras carry an isolationId are handled; anything else is logged
            // and dropped.
            if (null != extraEntity && extraEntity!!.isolationId != null) {
                // isolationId stays 0 unless tenantId is present, and its text form later decides
                // whether the detail event is posted.
                var isolationId: Long = 0
                if (extraEntity!!.tenantId != null) {
                    isolationId = extraEntity!!.isolationId!!
                }
                if (extraEntity!!.messageId != null) {
                    // A messageId already in the NewPushMessage table means the push arrived
                    // before, so it is neither stored nor notified again.
                    if (DataSupport.where("messageId = ?", extraEntity!!.messageId!!.toString()).count(NewPushMessage::class.java) > 0) {
                        Logger.d(TAG, "该推送消息已存在")
                        return
                    }
                    val pushMessage = NewPushMessage()
                    pushMessage.title = messageEntity!!.title
                    pushMessage.ticker = messageEntity!!.ticker
                    pushMessage.text = messageEntity!!.text
                    pushMessage.messageId = extraEntity!!.messageId
                    pushMessage.isRead = false
                    pushMessage.target = extraEntity!!.getMessageRefId()
                    pushMessage.moduleName = extraEntity!!.getMessagePluginKey()
                    // Creation time is parsed with the pattern yyyy-MM-dd HH:mm:ss and also serves
                    // as the first update time.
                    pushMessage.createDate = DateUtil.strToDate(extraEntity!!.getMessageCreateDateTime(), "yyyy-MM-dd HH:mm:ss")
                    pushMessage.updateDatetime = DateUtil.strToDate(extraEntity!!.getMessageCreateDateTime(), "yyyy-MM-dd HH:mm:ss")
                    pushMessage.tenantId = extraEntity!!.tenantId
                    pushMessage.data2 = messageEntity!!.extras
                    pushMessage.content = messageEntity!!.text
                    pushMessage.data1 = extraEntity!!.getMessageId().toString()
                    pushMessage.sourceName = extraEntity!!.getSourceName()
                    pushMessage.sourceImgUuid = extraEntity!!.getSourceImageUuid()
                    pushMessage.accountId = SharePreferencesManagers.currentAccountId
                    pushMessage.cloudId = SharePreferencesManagers.cloudId
                    pushMessage.clickAction = extraEntity!!.clickAction
                    pushMessage.actionCode = extraEntity!!.actionCode
                    pushMessage.extraJson = if (extraEntity!!.getExtraJson() != null) extraEntity!!.getExtraJson() else ""
                    // LitePal updates the row matching this messageId, or inserts a new one if
                    // none matches.
                    pushMessage.saveOrUpdate(" messageId = ? ", pushMessage.messageId.toString())
                    // A notification is shown when the expiry is empty, the literal text "null",
                    // or later than now; an expiry one hour in the past means the message is saved
                    // and acknowledged but not shown.
                    if (StringUtils.isEmpty(extraEntity!!.getMessageExpiredDate()) || "null" == extraEntity!!.getMessageExpiredDate() || DateUtil.strToDate(extraEntity!!.getMessageExpiredDate(), "yyyy-MM-dd HH:mm:ss").after(Date(System.currentTimeMillis()))) {
                        showNotification(YxOaApplication.context, messageEntity, pushMessage)
                    }
                    // The empty lists are each filled with one entry by the callee, which keeps
                    // the four lists aligned by index for the server call.
                    updateClientReceiverAndUpdateAck(extraEntity, ArrayList(), ArrayList(), ArrayList(), ArrayList())
                    // The unread-count refresh is posted for every new message; the detail event
                    // only when isolationId as text equals the stored tenantId, so with no
                    // tenantId in the extras the comparison is against "0".
                    var b = Bundle()
                    b.putString("key_event", "refresh_unread_count")
                    MyEventBusUtil.post(MyEventBusUtil.MyEvent(b))
                    if (isolationId.toString() == SharePreferencesManagers.tenantId) {
                        b = Bundle()
                        b.putString("key_event", "new_message_detail")
                        b.putString("DATA", pushMessage.moduleName)
                        MyEventBusUtil.post(MyEventBusUtil.MyEvent(b))
                    }
                } else {
                    // Without a messageId nothing is stored, acknowledged or posted; only a
                    // notification opening the login screen is shown.
                    showTTNotification(YxOaApplication.context, messageEntity!!.title, messageEntity!!.text)
                }
            } else {
                Logger.e(TAG, "no isolationId")
            }
        }
    }

    /**
     * Returns at once; parsing, database work and network calls all happen on
     * BackgroundThreadPool.
     */
    fun handdlerMessage(message: String?) {
        BackgroundThreadPool.runShortTask(MessageHandleRunnable(message))
    }

    /**
     * Needs a non-null pushMessageUuid, else no acknowledgement happens at all. Tells the push SDK
     * first, then appends messageId, uuid, device token and system channel and starts the server
     * report at count 0.
     */
    private fun updateClientReceiverAndUpdateAck(extraEntity: ExtraEntity?, messageIds: MutableList<Long>, messageUuids: MutableList<String>, deviceTokens: MutableList<String>, channels: MutableList<Int>) {
        if (null == extraEntity!!.pushMessageUuid) {
            return
        }
        PushManager.getInstance().updateClentReceiver(extraEntity!!.pushMessageUuid)
        messageIds.add(extraEntity!!.messageId)
        messageUuids.add(extraEntity!!.pushMessageUuid)
        deviceTokens.add(PushManager.getInstance().getDeviceToken())
        channels.add(DeviceUtil.getSystem())
        updateMessageReceiverDevice(messageIds, messageUuids, deviceTokens, channels, 0)
    }

    // Reports the receive state, retrying up to three times on failure
    private fun updateMessageReceiverDevice(messageIds: List<Long?>, messageUuids: List<String?>, deviceTokens: List<String?>, channels: List<Int?>, count: Int) {
        // Trace: a failure at count 0 resends with 1, then 2, then 3; a failure at 3 ends it, so
        // at most four requests go out. Success needs no action.
        RequestHttp.updatePushMessageDeviceReceiveStateAccount(messageIds, messageUuids, deviceTokens, channels, object : RequestStringCallback() {
            override fun onFailed(requestResult: RequestStringResult, id: Int) {
                if (count < 3) {
                    updateMessageReceiverDevice(messageIds, messageUuids, deviceTokens, channels, count + 1)
                }
            }

            override fun onSuccess(requestResult: RequestStringResult, id: Int) {

            }
        })
    }

    /**
     * Picks what a tap opens. With at least one activity held by the application, clickAction 1
     * opens ActMainTab in a cleared task and returns early; a blessing message opens the birthday
     * greeting; module YX_DISK_APP opens the cloud plate; any other module opens an H5 page. With
     * no activities the login screen opens and receives target as "url".
     */
    internal fun showNotification(context: Context, messageEntity: MessageEntity, pushMessage: NewPushMessage) {
        var target = if (pushMessage.target == null) "" else pushMessage.target
        var intent: Intent? = null
        if (YxOaApplication.getInstance().getActivities().size > 0) {
            if (pushMessage.clickAction != null && pushMessage.clickAction == 1) {
                val intent1 = Intent(context, ActMainTab::class.java)
                intent1.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                NotificationUtil.showNotification(context, messageEntity!!.title, messageEntity!!.text, intent1)
                return
            }
            if (CommonUtils.isBlessing(pushMessage)) {
                intent = CommonUtils.getShowBirthdayGreetSIntent(context, pushMessage, false, true)
            } else {
                intent = if ("YX_DISK_APP" == pushMessage.moduleName) {
                    CommonUtils.startCloudPlateIntent(context)
                } else {
                    // The URL is the module's message URL, then target (empty when null), then
                    // "&extraJson=" and the extra JSON; target "42" with empty extraJson ends the
                    // URL in "42&extraJson=".
                    CommonUtils.getH5Activity(context, pushMessage.moduleName, CommonUtils.moduleMessageUrl(pushMessage.moduleName) + (if (pushMessage.target == null) "" else pushMessage.target) + "&extraJson=" + pushMessage.extraJson, pushMessage.tenantId.toString(), pushMessage.target, pushMessage.messageId.toString())
                }
            }
        } else {
            intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("url", target)
        }
        Logger.e("notif", messageEntity!!.toString() + "   " + pushMessage!!.toString())
        // These extras tell the opened screen it came from a push, from which module and for which
        // message; messageId!! holds because only the messageId branch calls this method.
        intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("pushMessage", true)
        intent.putExtra("package", pushMessage.moduleName)
        intent.putExtra("message_id",pushMessage.messageId!!)
        NotificationUtil.showNotification(context, messageEntity!!.title, messageEntity!!.text, intent)
    }

    /**
     * Used for pushes without a messageId; the tap always leads to LoginActivity in a new task.
     */
    internal fun showTTNotification(context: Context, title: String, content: String) {
        val intent = Intent(context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        NotificationUtil.showNotification(context, title, content, intent)
    }
}
