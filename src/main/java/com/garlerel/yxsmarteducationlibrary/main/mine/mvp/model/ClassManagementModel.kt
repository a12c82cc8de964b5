package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import io.reactivex.Observable

/**
 * Server calls of class management (classes, students, parents, invitation code). Each returns an
 * unsubscribed Observable from ServerApi.getData, sent in the current session.
 */
class ClassManagementModel {

    /**
     * The classes the current teacher heads, all in one page.
     */
    fun inquireClassManagement(pageIndex: Int): Observable<YxResponse<List<ClassManagementBean>>> {
        val params = sessionParams()
        params.put("pageIndex", pageIndex)
        params.put("pageSize", Int.MAX_VALUE)
        return ServerApi.getData(object : TypeToken<YxResponse<List<ClassManagementBean>>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.INQUIRECLASSLISTBYCURRENTUSERACCOUNT), params)
    }

    fun inquireStudentList(classId: String?, semesterCode: String?, pageIndex: Int, pageSize: Int): Observable<YxResponse<List<ClassManagementDetailBean>>> {
        val params = sessionParams()
        params.put("classId", classId ?: "")
        params.put("semesterCode", semesterCode ?: "")
        params.put("pageIndex", pageIndex)
        params.put("pageSize", pageSize)
        return ServerApi.getData(object : TypeToken<YxResponse<List<ClassManagementDetailBean>>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.INQUIRESTUDENTLISTFORCLASSIDTENANT), params)
    }

    fun deleteStudent(studentId: String?, classId: String?, semesterCode: String?): Observable<YxResponse<Any>> {
        val params = sessionParams()
        params.put("studentId", studentId ?: "")
        params.put("classId", classId ?: "")
        params.put("semesterCode", semesterCode ?: "")
        return ServerApi.getData(object : TypeToken<YxResponse<Any>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.DELETESTUDENTTENANT), params)
    }

    /**
     * The parents bound to a student.
     */
    fun inquireFamilyList(studentId: String?): Observable<YxResponse<List<FamilyInfoBean>>> {
        val params = sessionParams()
        params.put("studentId", studentId ?: "")
        return ServerApi.getData(object : TypeToken<YxResponse<List<FamilyInfoBean>>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.INQUIRESTUDENTFAMILYTENANTLIST), params)
    }

    fun deleteFamily(studentId: String?, familyId: String?): Observable<YxResponse<Any>> {
        val params = sessionParams()
        params.put("studentId", studentId ?: "")
        params.put("familyId", familyId ?: "")
        return ServerApi.getData(object : TypeToken<YxResponse<Any>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.DELETESTUDENTFAMILYTENANT), params)
    }

    /**
     * The class's invitation code for parents, in the answer's data.
     */
    fun inquireInvitationCode(classId: String?): Observable<YxResponse<InviteBean>> {
        val params = sessionParams()
        params.put("classId", classId ?: "")
        return ServerApi.getData(object : TypeToken<YxResponse<InviteBean>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.INQUIRECLASSINVITATIONCODE), params)
    }

    private fun sessionParams(): HttpParams {
        val params = HttpParams()
        params.put("sessionUuid", SharePreferencesManagers.sessionUuid)
        return params
    }
}
