/*
 * Builds the message-list summary for the current account from push messages stored with LitePal,
 * and broadcasts it on the app's event bus. getMessageFormNet fetches the newest server messages,
 * upserts each one by messageId, then calls getLastPushMessages. getLastPushMessages and
 * getOtherTenantIdMessage both load the user's app module names, then split the stored messages
 * with one shared test. A message passes when it belongs to the current tenant and to a listed
 * module that is deployed, or is the meeting or disk app. getLastPushMessages posts one row per
 * passing module plus a merged helper row, and getOtherTenantIdMessage posts the failing messages.
 * Both run their work on io threads.
 */
package com.garlerel.yxsmarteducationlibrary.main.newmessage

import android.content.ContentValues
import android.content.Context
import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseframe.utils.Logger
import com.garlerel.callback.ServerApi
import com.garlerel.h5frame.bundle.BundleManager
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import org.litepal.crud.DataSupport

class NewMessageDataManager(internal var context: Context) {
    private val TAG = NewMessageDataManager::class.java.simpleName
    /**
     * Total unread messages for the current account across every module, including those merged
     * into the helper row, as of the last getLastPushMessages run.
     */
    private var UnReadCount: Int = 0

    fun getLastPushMessages() {
        Logger.e(TAG, "getLastPushMessages")
        PluginsManager.getMyAppList()
                .map { apps -> apps.map { it.moduleName } }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<String>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // The messages arrive newest first by createDate, so the first one kept for
                    // each module is its newest. Later messages from the same module match it
                    // through NewPushMessage.equals, which compares moduleName only. Example:
                    // module A has [read newest, unread older], which gives one row for A that
                    // ends with isRead false.
                    override fun onNext(strings: List<String>) {
                        val manager = BundleManager(context)
                        val entities = getPushMessage()
                        val mList = ArrayList<NewPushMessage>()
                        val accountId = SharePreferencesManagers.currentAccountId
                        val tenantId = SharePreferencesManagers.tenantId
                        val cloudId = SharePreferencesManagers.cloudId
                        var unreadCount = 0
                        var unreadYMCount = 0
                        var ymCount = 0
                        for (pushMessage in entities) {
                            if (pushMessage.accountId != accountId) {
                                continue
                            }
                            if (!pushMessage.isRead) {
                                unreadCount++
                            }
                            // tenantId is a Long?, so a null tenant becomes the string "null" and
                            // fails the comparison.
                            if (pushMessage.tenantId.toString() == tenantId && strings.contains(pushMessage.moduleName) && (manager.isDeploy(pushMessage.moduleName) || pushMessage.moduleName == "YX_MEETING_APP" || pushMessage.moduleName == "YX_DISK_APP")) {
                                if (mList.contains(pushMessage)) {
                                    if (!pushMessage.isRead) {
                                        for (p in mList) {
                                            if (p.moduleName == pushMessage.moduleName) {
                                                p.isRead = false
                                            }
                                        }
                                    }
                                } else {
                                    mList.add(pushMessage)
                                }
                            } else {
                                // 其他消息合并为一条小悦助手消息
                                if (!pushMessage.isRead) {
                                    unreadYMCount++
                                }
                                // Only the first non-passing message becomes the helper row; its
                                // moduleName is changed in memory only and is not saved.
                                if (ymCount == 0) {
                                    pushMessage.moduleName = "小悦助手"
                                    mList.add(pushMessage)
                                }
                                ymCount++
                            }
                        }
                        // Example: three merged messages with two unread give the helper row
                        // unreadCount 2 and isRead false; with none unread, isRead becomes true.
                        for (p in mList) {
                            if (p.moduleName == "小悦助手") {
                                p.unreadCount = unreadYMCount
                                p.isRead = unreadYMCount == 0
                            }
                        }
                        UnReadCount = unreadCount
                        // Posted even when mList is empty, so listeners also get cleared states.
                        notifyUpdate("event_frag_new_message_from_db", mList)
                        Logger.e(TAG, "UNREADCOUNT " + unreadCount + "      " + mList.size)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Runs synchronously on the caller's thread. It filters by account, tenant, module and cloud,
     * and orders the rows by updateDatetime newest first.
     */
    fun getMessageForModuleName(moduleName: String): List<NewPushMessage> {
        return DataSupport.where(" accountId = ? and tenantId = ? and moduleName = ? and cloudId = ?",
                SharePreferencesManagers.currentAccountId.toString(),
                SharePreferencesManagers.tenantId, moduleName,
                SharePreferencesManagers.cloudId.toString())
                .order("updateDatetime desc").find(NewPushMessage::class.java)
    }

    fun getMessageFormNet() {
        Logger.e(TAG, "getMessageFormNet")
        val type = object : TypeToken<List<NewPushMessage>>() {}.type
        val params = HttpParams()
        // Sends read=0 and uses the tenant id as isolationId.
        params.put("read", 0)
        params.put("isolationId", SharePreferencesManagers.tenantId.toString())
        ServerApi.getData<List<NewPushMessage>>(type, RequestConfig.buildUrl("/v1.0/inquireNewestMessageGroupByPluginAccount.json"), params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { response -> response.datas }
                .subscribe(object : Observer<List<NewPushMessage>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(item: List<NewPushMessage>) {
                        for (message in item) {
                            // Updates the row whose messageId matches, otherwise inserts a new
                            // one; a null messageId becomes the string "null".
                            message.saveOrUpdate("messageId = ? ", message.messageId.toString())
                        }
                        // Refreshes the summary after every save pass, even when the server
                        // returned an empty list.
                        getLastPushMessages()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })

    }

    /**
     * The posted list keeps the real moduleName of each message and is not merged or deduplicated.
     */
    fun getOtherTenantIdMessage() {
        PluginsManager.getMyAppList()
                .map { apps -> apps.map { it.moduleName } }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<String>> {
                    override fun onSubscribe(d: Disposable) {}

                    // The messages folded into the 小悦助手 row of getLastPushMessages (other
                    // tenants, or modules not shown on their own), posted for TaskAlarmActivity.
                    override fun onNext(strings: List<String>) {
                        val manager = BundleManager(context)
                        val others = ArrayList<NewPushMessage>()
                        for (pushMessage in getPushMessage()) {
                            if (pushMessage.accountId != SharePreferencesManagers.currentAccountId) {
                                continue
                            }
                            // This is the exact negation of the visibility test in
                            // getLastPushMessages. Given the same app list and deploy state, each
                            // account message lands in exactly one of the two methods' outputs.
                            if (!(pushMessage.tenantId.toString() == SharePreferencesManagers.tenantId && strings.contains(pushMessage.moduleName) && (manager.isDeploy(pushMessage.moduleName) || pushMessage.moduleName == "YX_MEETING_APP" || pushMessage.moduleName == "YX_DISK_APP"))) {
                                others.add(pushMessage)
                            }
                        }
                        val bundle = Bundle()
                        bundle.putString("key_event", "GET_OTHER_MESSAGE_FROM_DB")
                        // ArrayList is Serializable, so it can be placed in the Bundle directly.
                        bundle.putSerializable("DATA", others)
                        MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Rows saved with a null or empty cloudId are first stamped with the current cloudId, so they
     * show up in the query that follows. The createDate-descending order is what
     * getLastPushMessages relies on to keep the newest message per module.
     */
    private fun getPushMessage(): List<NewPushMessage> {
        val values = ContentValues()
        values.put("cloudId", SharePreferencesManagers.cloudId)
        DataSupport.updateAll(NewPushMessage::class.java, values, "cloudId is null or cloudId = ''")
        return DataSupport.where("accountId = ? and cloudId = ?",
                SharePreferencesManagers.currentAccountId.toString(),
                SharePreferencesManagers.cloudId)
                .order("createDate desc").find(NewPushMessage::class.java)
    }

    private fun notifyUpdate(event: String, entities: List<NewPushMessage>) {
        val bundle = Bundle()
        bundle.putString("key_event", event)
        // The cast succeeds for the ArrayList passed here; a List that is not Serializable would
        // throw ClassCastException.
        bundle.putSerializable("key_event_frag_new_message_from_db", entities as Serializable)
        MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))
    }
}
