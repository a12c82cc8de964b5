/*
 * Foreground IntentService that refreshes employee data. Each start intent runs on the service's
 * worker thread. It first calls ContactDataManager.getAllEmployeeFromNet, then fetches the
 * employee list changed since the stored time. The foreground notification is raised in onCreate
 * and removed in onDestroy, which IntentService reaches only after the queued intents finish.
 */
package com.garlerel.yxsmarteducationlibrary.main.home

import android.app.IntentService
import android.content.Intent

import com.lzy.okgo.model.HttpParams
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.callback.ServerApi
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil

import io.reactivex.schedulers.Schedulers

class BgService : IntentService {

    constructor(name: String) : super(name)
    /**
     * The no-argument constructor lets the system create the service; the worker thread gets an
     * empty name.
     */
    constructor() : super("")

    override fun onCreate() {
        super.onCreate()
        startForeground(258, NotificationUtil.getServiceNotification(this, "智慧教育", "service"))
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        ContactDataManager().getAllEmployeeFromNet(null)
        getData()
    }

    fun getData() {

        val params = HttpParams()
        // Int.MAX_VALUE as the page size, together with page 1, asks for every record in a single
        // page.
        params.put("pageSize", Integer.MAX_VALUE.toString())
        params.put("pageIndex", "1")
        params.put("since", SharePreferencesManagers.currentTime)

        // Upstream runs on io threads and the worker thread waits for the result, so
        // GetDataObserver never runs on the main thread.
        ServerApi.getData<List<EmployeeListResult>>(GetDataType1().type, RequestConfig.buildUrl("/v1.0/inquireEmployeeListByCurrentUserAccount.json"), params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(GetDataOnSubscribe)
                .map(GetDataMapper)
                .observeOn(Schedulers.io())
                .blockingSubscribe(GetDataObserver())

    }
}
