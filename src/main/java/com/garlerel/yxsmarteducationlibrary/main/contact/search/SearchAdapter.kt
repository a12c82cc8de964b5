/*
 * Binds search results into a list with several row types: each SearchResultBean's item type picks
 * one of the three layouts registered in init, and convert fills that row by type. Type 1 shows an
 * avatar, the name, the company and position, and a divider. Type 2 shows only the name, and type
 * 3 binds nothing beyond its layout.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.ImageLoaderUtil
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxteacher.jj.R

class SearchAdapter(data: List<SearchResultBean>?)
    : BaseMultiItemQuickAdapter<SearchResultBean, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_search_body)
        addItemType(2, R.layout.item_search_history)
        addItemType(3, R.layout.item_search_history_title)
    }

    override fun convert(helper: BaseViewHolder, item: SearchResultBean?) {
        when (helper.itemViewType) {
            //内容布局
            1 -> {
                if (item!!.head.isNullOrEmpty()) {
                    helper.setImageResource(R.id.head_img, R.drawable.icon_head_default_round)
                } else {
                    ImageLoaderUtil.displayHead(helper.getView(R.id.head_img),
                            RequestConfig.buildHeadImgUrl(item?.head), 360)
                }
                helper.setText(R.id.name_txt, item?.name)
                // Blank parts are trimmed away, so companyName "A" with an empty position gives "A
                // ", which shows as "A".
                helper.setText(R.id.position_txt, ("${item?.companyName}    ${item?.position}").trim())
                //设置分割线的显示
                helper.setVisible(R.id.line_layout, true)
                //最后一项设置左侧明细边距为0
                helper.getView<LinearLayout>(R.id.line_layout)
                        .setPadding(if ((helper.layoutPosition + 1) == this.data.size) 0 else getLineLeftPadding(), 0, 0, 0)
            }
            //历史记录item布局
            2 -> {
                helper.setText(R.id.history_text, item!!.name)
            }
            3 -> {

            }
        }
    }

    /**
     * Gives the divider's left inset in whole pixels by truncating the float dimension. convert
     * uses it for every body row except the one where layoutPosition + 1 equals data.size; for
     * example, position 4 of 5 items gets 0.
     */
    private fun getLineLeftPadding(): Int {
        return YxOaApplication.getInstance().resources.getDimension(R.dimen.space_66).toInt()
    }
}
