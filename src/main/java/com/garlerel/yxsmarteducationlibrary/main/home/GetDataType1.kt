package com.garlerel.yxsmarteducationlibrary.main.home

import com.google.gson.reflect.TypeToken
import com.garlerel.callback.YxResponse
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult

/**
 * Response type of inquireEmployeeListByCurrentUserAccount, the colleagues changed since a time
 * (BgService.getData).
 */
class GetDataType1 : TypeToken<YxResponse<List<EmployeeListResult>>>()
