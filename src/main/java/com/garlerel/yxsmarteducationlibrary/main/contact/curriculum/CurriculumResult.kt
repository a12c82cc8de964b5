package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

/**
 * A teacher's timetable of the day (inquireEmployeeCourseScheduleList*): who, which day, and the courses.
 */
class CurriculumResult {
    var name: String? = null
    var date: String? = null
    var dayOfWeek: String? = null
    var courseScheduleDtoList: MutableList<CurriculumBean>? = null
}
