package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import io.reactivex.functions.Function

/**
 * Takes the timetable out of the parsed answer of inquireEmployeeCourseScheduleListTenant (a
 * BaseDataResultBean). An answer without a timetable ends the stream with the server's message.
 */
open class CurriculumResultMapper : Function<Any?, CurriculumResult> {
    override fun apply(t: Any): CurriculumResult {
        @Suppress("UNCHECKED_CAST")
        val response = t as BaseDataResultBean<CurriculumResult>
        return response.data ?: response.datas ?: throw Exception(response.message ?: "没有课表")
    }
}
