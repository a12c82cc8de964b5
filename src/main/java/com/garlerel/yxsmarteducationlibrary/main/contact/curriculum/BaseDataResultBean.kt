package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import com.garlerel.callback.YxResponse

/**
 * The answer of a v2.0 call that returns one object: the usual envelope (flag, message) with the object
 * in data (or datas).
 */
class BaseDataResultBean<T> : YxResponse<T>()
