/*
 * Binds each ClassManagementBean into a list row, with the grade and class names joined into one
 * label and the student count followed by 人. The row's line layout gets a left indent on every row
 * except the last.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxteacher.jj.R

class ClassManagementAdapter(layoutResId: Int) :
        BaseQuickAdapter<ClassManagementBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: ClassManagementBean?) {
        helper!!.setText(R.id.name_txt, "${item!!.gradeName}${item.class_name}")
        helper.setText(R.id.right_count, "${item.stuCount}人")
        val view = helper.getView<LinearLayout>(R.id.line_layout)
        //最后一个条目设置0 PaddingLeft
        view.setPadding(if (helper.layoutPosition != data.size - 1) lineLeftPadding else 0, 0, 0, 0)
    }

    /**
     * Re-read from application resources on each access, and the float dimension is truncated to
     * whole pixels by toInt.
     */
    private val lineLeftPadding: Int
        get() = YxOaApplication.getInstance().resources.getDimension(com.garlerel.image.R.dimen.space_16).toInt()
}
