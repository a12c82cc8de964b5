/*
 * Builds the two server requests of the supervision selectors. Each method passes
 * ServerApi.getData a Gson TypeToken for the wrapped list, the full URL from
 * RequestConfig.buildUrl and its parameters. The Observable is returned unsubscribed, and the
 * caller chooses threads and subscribes.
 */
package com.garlerel.selector.mvp.model

import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.selector.mvp.bean.SupervisionBean
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import com.garlerel.selector.mvp.contract.SupervisionSchoolSelectorContract
import com.garlerel.selector.mvp.contract.SupervisionSelectorContract
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import io.reactivex.Observable

/**
 * Server calls of the supervision selectors. Each returns an unsubscribed Observable from ServerApi.getData.
 */
class SupervisionModel : SupervisionSelectorContract.Model, SupervisionSchoolSelectorContract.Model {

    override fun inquireSupervisors(areaId: Long): Observable<YxResponse<List<SupervisionBean>>> {
        val params = HttpParams()
        // The area id is sent as a text parameter, and the request is for the supervisors of that
        // area.
        params.put("areaId", areaId.toString())
        // The anonymous TypeToken subclass keeps the generic type
        // YxResponse<List<SupervisionBean>> at runtime so Gson can build the nested list.
        return ServerApi.getData(object : TypeToken<YxResponse<List<SupervisionBean>>>() {}.type,
                RequestConfig.buildUrl("/v1.0/inquireSupervisorListByAreaTenant.json"), params)
    }

    override fun inquireSupervisionSchools(): Observable<YxResponse<List<SupervisionSchoolBean>>> {
        // Empty HttpParams: the school list request takes no parameters.
        return ServerApi.getData(object : TypeToken<YxResponse<List<SupervisionSchoolBean>>>() {}.type,
                RequestConfig.buildUrl(RequestConfig.INQUIRESUPERVISIONSCHOOLS), HttpParams())
    }
}
