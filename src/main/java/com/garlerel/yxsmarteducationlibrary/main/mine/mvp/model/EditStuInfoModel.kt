package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import io.reactivex.Observable

/**
 * Server calls of the student form: add a student, update one, and get a temporary ID for a
 * student without an ID card.
 */
class EditStuInfoModel {

    fun inquireAddStuInfo(bean: ClassManagementDetailBean, classId: String): Observable<YxResponse<Any>> {
        val params = studentParams(bean)
        params.put("classId", classId)
        params.put("studentNumber", bean.studentNumber ?: "")
        return ServerApi.getData(object : TypeToken<YxResponse<Any>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.CREATEMIDDLESTUDENTTENANT), params)
    }

    fun inquireSubmitStuInfo(bean: ClassManagementDetailBean): Observable<YxResponse<Any>> {
        val params = studentParams(bean)
        params.put("studentId", bean.studentId ?: "")
        return ServerApi.getData(object : TypeToken<YxResponse<Any>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.UPDATESTUDENTTENANT), params)
    }

    /**
     * A new temporary ID, in the answer's data.
     */
    fun getTemporaryId(): Observable<YxResponse<String>> {
        val params = HttpParams()
        params.put("sessionUuid", SharePreferencesManagers.sessionUuid)
        return ServerApi.getData(object : TypeToken<YxResponse<String>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.GENERATESRANDOMID), params)
    }

    private fun studentParams(bean: ClassManagementDetailBean): HttpParams {
        val params = HttpParams()
        params.put("sessionUuid", SharePreferencesManagers.sessionUuid)
        params.put("studentName", bean.studentName ?: "")
        params.put("studentIDCard", bean.studentIDCard ?: "")
        params.put("gender", bean.gender ?: "")
        params.put("inClassNo", bean.inClassNo ?: "")
        return params
    }
}
