package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the timetable: a course (type 1, as the server sends it) or the header row (type 2) that
 * ActCurriculumSchedule puts on top with the teacher's name and the day. courseState 1 = over, 2 = now.
 */
class CurriculumBean : MultiItemEntity {
    var type: Int = 1
    var name: String? = null
    var date: String? = null
    var dayOfWeek: String? = null
    var courseStartTime: String? = null
    var courseEndTime: String? = null
    var gradeName: String? = null
    var className: String? = null
    var course: String? = null
    var courseState: Int? = null

    override fun getItemType(): Int {
        return type
    }
}
