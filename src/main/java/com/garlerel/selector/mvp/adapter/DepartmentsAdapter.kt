/*
 * Binds a mixed list of SelectorBean rows to a RecyclerView: person rows and letter heading rows,
 * each with its own layout registered in init. convert picks the binding branch from the holder's
 * view type, which comes from SelectorBean.getItemType. Person rows read the nested
 * SupervisionBean for name and avatar and read the row's isFirst, isEnd and select flags for
 * dividers and the selection icon. getPositionForSection scans the same data list to find where a
 * letter starts, for jumping to a section.
 */
package com.garlerel.selector.mvp.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.ImageLoaderUtil
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.selector.mvp.bean.SelectorBean
import com.garlerel.yxteacher.jj.R

class DepartmentsAdapter(data: List<SelectorBean>) : BaseMultiItemQuickAdapter<SelectorBean, BaseViewHolder>(data) {

    /**
     * Each type value must match what SelectorBean.getItemType returns, or that row has no layout
     * to inflate.
     */
    init {
        addItemType(SelectorBean.TYPE_USER, R.layout.item_department_con)
        addItemType(SelectorBean.TYPE_SORT_LETTERS, R.layout.item_sort_letters)
    }

    override fun convert(helper: BaseViewHolder, item: SelectorBean) {
        when (helper.itemViewType) {
            SelectorBean.TYPE_USER -> {
                helper.setGone(R.id.top_line, item.isFirst)
                val supervisionBean = item.supervisionBean
                // The default image is set before the optional load because holders are recycled,
                // so a person without headUuid does not keep the previous row's avatar.
                helper.setImageResource(R.id.head_img, R.drawable.ic_head_female_round)
                val headImg = helper.getView<ImageView>(R.id.head_img)
                supervisionBean!!.headUuid?.let {
                    ImageLoaderUtil.displayHead(headImg,
                            RequestConfig.buildHeadImgUrl(supervisionBean.headUuid),
                            -1,
                            R.drawable.icon_head_default)
                }
                helper.setText(R.id.name_txt, supervisionBean.supervisionName ?: "")
                // Taps on right_count go to the adapter's child click listener, not the row click.
                helper.addOnClickListener(R.id.right_count)
                helper.setVisible(R.id.selector_img, true)
                helper.setImageResource(R.id.selector_img,
                        if (item.select)
                            R.drawable.icon_selector_selected
                        else
                            R.drawable.icon_selector_nomal
                )
                helper.setText(R.id.position_txt, "")
                helper.setGone(R.id.position_txt, false)
            }
            SelectorBean.TYPE_SORT_LETTERS -> {
                helper.setText(R.id.title, item.sortLetters)
            }
        }

        if (helper.itemViewType == SelectorBean.TYPE_USER) {
            // The last row of a group gets zero left padding, so its divider spans the full width;
            // other rows are inset by space_40, truncated to whole pixels.
            helper.getView<LinearLayout>(R.id.line_layout).setPadding(if (item.isEnd) {
                0
            } else {
                YxOaApplication.getInstance().resources.getDimension(R.dimen.space_40).toInt()
            }, 0, 0, 0)
        }
    }

    /**
     * Scans in order, so it returns the first match; for example, section 66 finds the first row
     * whose sortLetters starts with b or B, heading rows included, and -1 means no row matched.
     */
    fun getPositionForSection(section: Int): Int {
        for (i in 0 until itemCount) {
            val sortStr = data.get(i).sortLetters
            val firstChar = sortStr.uppercase()[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }

}
