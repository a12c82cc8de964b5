/*
 * Renders a search-history list with three row kinds, head, body and foot, each inflated from its
 * own layout according to the item's type. Only head and body rows get data or click hooks in
 * convert.
 */
package com.garlerel.cloudplate.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.cloudplate.entity.InqueryHistoryBean
import com.garlerel.yxteacher.jj.R

class SearchHistoryAdapter(data: List<InqueryHistoryBean>) : BaseMultiItemQuickAdapter<InqueryHistoryBean, BaseViewHolder>(data) {

    init {
        addItemType(InqueryHistoryBean.TYPE_HEAD, R.layout.item_inquery_history_head)
        addItemType(InqueryHistoryBean.TYPE_BODY, R.layout.item_inquery_history_body)
        addItemType(InqueryHistoryBean.TYPE_FOOT, R.layout.item_inquery_history_foot)
    }

    /**
     * Head rows register only their delete view for child clicks. Body rows show the item's key as
     * the title and make the whole row clickable. Foot rows need no binding.
     */
    override fun convert(helper: BaseViewHolder, item: InqueryHistoryBean) {
        when(helper.itemViewType){
            InqueryHistoryBean.TYPE_HEAD->helper.addOnClickListener(R.id.delete)
            InqueryHistoryBean.TYPE_BODY->{
                val str=item.key
                helper.setText(R.id.title,str)
                helper.addOnClickListener(R.id.root)
            }
        }
    }
}
