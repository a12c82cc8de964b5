/*
 * Holds one school row, and select decides which selector icon SupervisionSchoolAdapter shows.
 */
package com.garlerel.selector.mvp.bean

data class SupervisionSchoolBean(
        var schoolId: Long,
        var schoolName: String? = null,
        var select: Boolean = false
)
