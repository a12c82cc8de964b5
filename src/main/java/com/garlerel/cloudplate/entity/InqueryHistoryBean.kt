/*
 * Each instance is both a LitePal row and a list item whose view type is its type field.
 */
package com.garlerel.cloudplate.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import org.litepal.crud.DataSupport

/**
 * 网盘搜索历史（LitePal 表）。只有 TYPE_BODY 的行存库，头尾两行只用于列表显示。
 */
class InqueryHistoryBean(var type: Int, var key: String?) : DataSupport(), MultiItemEntity {

    /** LitePal 读库时用 */
    constructor() : this(TYPE_BODY, null)

    override fun getItemType(): Int = type

    /**
     * Plain vals, not const, so Java reads them through the companion's getters.
     */
    companion object {
        val TYPE_HEAD = 0
        val TYPE_BODY = 1
        val TYPE_FOOT = 2
    }
}
