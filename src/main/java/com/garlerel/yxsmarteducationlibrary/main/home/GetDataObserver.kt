package com.garlerel.yxsmarteducationlibrary.main.home

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.baseframe.utils.Logger
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Stores the colleagues BgService fetched (one row per cloud and employee, as the tab host does
 * for the current user) and then moves the "since" time of the next request to the start of this
 * one. On error the time stays, so the same changes are asked for again.
 */
class GetDataObserver : Observer<List<EmployeeListResult>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(employees: List<EmployeeListResult>) {
        val cloudId = SharePreferencesManagers.cloudId
        for (employee in employees) {
            employee.toDbRecord(cloudId).saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, employee.employeeId.toString())
        }
        SharePreferencesManagers.currentTime = GetDataOnSubscribe.requestTime
    }

    override fun onError(e: Throwable) {
        Logger.e("GetDataObserver", "employee update failed: " + e.message)
    }

    override fun onComplete() {
    }
}
