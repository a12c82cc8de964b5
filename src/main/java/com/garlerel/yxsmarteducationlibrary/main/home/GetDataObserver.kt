package com.garlerel.yxsmarteducationlibrary.main.home

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.baseframe.utils.Logger
import com.garlerel.yxsmarteducationlibrary.db.entity.CurrentUserAccount
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Stores the colleagues BgService fetched (one row per cloud and employee, as the tab host does
 * for the current user), and as the colleagues the caller ID (ComeCallService) looks callers up in
 * (CurrentUserAccount, by mobile and school), and then moves the "since" time of the next request to the start of this
 * one. On error the time stays, so the same changes are asked for again.
 */
class GetDataObserver : Observer<List<EmployeeListResult>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(employees: List<EmployeeListResult>) {
        val cloudId = SharePreferencesManagers.cloudId
        for (employee in employees) {
            val record = employee.toDbRecord(cloudId)
            record.saveOrUpdate("cloudId = ? and employeeId = ?", cloudId, employee.employeeId.toString())
            val mobile = employee.mobile ?: continue
            val caller = CurrentUserAccount()
            caller.mobile = mobile
            caller.tenantId = record.tenantId.toString()
            caller.name = employee.name
            caller.organizationPositionListStr = record.positionNames
            caller.photoId = employee.photoId
            caller.tenantName = SharePreferencesManagers.tenantName
            caller.saveOrUpdate("mobile = ? and tenantId = ?", caller.mobile, caller.tenantId)
        }
        SharePreferencesManagers.currentTime = GetDataOnSubscribe.requestTime
    }

    override fun onError(e: Throwable) {
        Logger.e("GetDataObserver", "employee update failed: " + e.message)
    }

    override fun onComplete() {
    }
}
