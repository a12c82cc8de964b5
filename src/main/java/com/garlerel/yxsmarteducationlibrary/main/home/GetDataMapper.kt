package com.garlerel.yxsmarteducationlibrary.main.home

import com.garlerel.callback.YxResponse
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult

import io.reactivex.functions.Function

/**
 * Takes the employee list out of BgService's response (an empty list when it has none).
 */
object GetDataMapper : Function<YxResponse<List<EmployeeListResult>>, List<EmployeeListResult>> {

    override fun apply(response: YxResponse<List<EmployeeListResult>>): List<EmployeeListResult> {
        return response.datas ?: emptyList()
    }
}
