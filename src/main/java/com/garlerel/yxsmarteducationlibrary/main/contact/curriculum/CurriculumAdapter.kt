/*
 * Binds schedule rows to two layouts by item type. Type 1 is a course row showing a time range and
 * grade, class and course text, colored by its state. Type 2 is the header row showing name, date
 * and weekday. ActCurriculumSchedule supplies the list with a single type-2 row at its start.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.yxteacher.jj.R

/**
 * 描述：课表适配器
 */

class CurriculumAdapter(data: MutableList<CurriculumBean>) : BaseMultiItemQuickAdapter<CurriculumBean, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_curriculum_body)
        // Type 2 matches the value ActCurriculumSchedule.getDataSuccess gives its header row.
        addItemType(2, R.layout.item_curriculum_title)
    }

    override fun convert(helper: BaseViewHolder, item: CurriculumBean) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(org.litepal.R.id.time, item.courseStartTime + "--" + item.courseEndTime)
                // Shortens the grade label by replacing 年级 with 年 (三年级 becomes 三年), then appends
                // the class name and, after two spaces, the course. A null gradeName throws.
                helper.setText(R.id.detail, item.gradeName!!.replace("年级", "年") + item.className + "  " + item.course)
                // Only the last row hides small_circle. With a header at position 0 and three
                // courses, only position 3 loses it.
                if (helper.adapterPosition == data.size - 1) {
                    helper.setGone(R.id.small_circle, false)
                } else {
                    helper.setGone(R.id.small_circle, true)
                }
                // 按课程状态设置文字颜色
                if (item.courseState != null && 1 == item.courseState) {
                    helper.setTextColor(org.litepal.R.id.time, ContextCompat.getColor(YxOaApplication.context, R.color.gray_969696))
                    helper.setTextColor(R.id.detail, ContextCompat.getColor(YxOaApplication.context, R.color.gray_969696))
                } else if(item.courseState != null && 2 == item.courseState) {
                    helper.setTextColor(org.litepal.R.id.time, ContextCompat.getColor(YxOaApplication.context, R.color.gray_323232))
                    helper.setTextColor(R.id.detail, ContextCompat.getColor(YxOaApplication.context, R.color.gray_323232))
                }
            }
            2 -> {
                helper.setText(R.id.name, item.name)
                helper.setText(R.id.date, item.date)
                helper.setText(R.id.week, item.dayOfWeek)
            }
        }
    }
}
