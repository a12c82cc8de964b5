package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

/**
 * Mapper of the cross-school call inquireEmployeeCourseScheduleListGlobal, whose answer has the same shape.
 */
class CurriculumGlobalResultMapper : CurriculumResultMapper()
