/*
 * Models one row for DepartmentsAdapter, where type selects between a person row and a letter
 * heading and the flags drive its dividers and selection icon.
 */
package com.garlerel.selector.mvp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SelectorBean(
        var type: Int = TYPE_USER,
        var isFirst: Boolean = false,
        var isEnd: Boolean = false,
        var sortLetters: String = "#",
        var select: Boolean = false,
        var supervisionBean: SupervisionBean? = null
) : MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }

    companion object {
        const val TYPE_USER = 1
        const val TYPE_SORT_LETTERS = 2
    }
}
