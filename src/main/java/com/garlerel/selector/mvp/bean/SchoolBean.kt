package com.garlerel.selector.mvp.bean

/**
 * A school picked in the supervision school selector, handed back to the H5 page as JSON {schoolId, schoolName}.
 */
data class SchoolBean(
        var schoolId: Long,
        var schoolName: String? = null
)
