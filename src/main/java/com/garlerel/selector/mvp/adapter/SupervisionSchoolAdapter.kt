/*
 * Binds SupervisionSchoolBean rows into the same row layout ids used for person rows, with a fixed
 * company icon and no position text. Unlike DepartmentsAdapter, it takes the top divider and the
 * bottom inset from the holder's layout position, not from flags stored on each item.
 */
package com.garlerel.selector.mvp.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import com.garlerel.yxteacher.jj.R

class SupervisionSchoolAdapter(
        layoutResId: Int
) : BaseQuickAdapter<SupervisionSchoolBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: SupervisionSchoolBean) {
        helper.setImageResource(R.id.head_img, R.drawable.ic_my_company)
        helper.setText(R.id.name_txt, item.schoolName ?: "")
        helper.setText(R.id.position_txt, "")
        helper.setGone(R.id.position_txt, false)
        // Only the row at position 0 hides its top divider.
        helper.setGone(R.id.top_line, helper.layoutPosition == 0)
        helper.setImageResource(R.id.selector_img, if (item.select) R.drawable.icon_selector_selected else R.drawable.icon_selector_nomal)
        // Only the row at position data.size - 1 gets zero left padding.
        helper.getView<LinearLayout>(R.id.line_layout).setPadding(if (helper.layoutPosition == data.size - 1) {
            0
        } else {
            YxOaApplication.getInstance().resources.getDimension(R.dimen.space_40).toInt()
        }, 0, 0, 0)
    }
}
