/*
 * Binds each ClassManagementDetailBean into a student row showing a masked ID card number, the
 * name, the in-class number and the number of parents.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxteacher.jj.R

class ClassManagementDetailAdapter(layoutResId: Int) :
        BaseQuickAdapter<ClassManagementDetailBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ClassManagementDetailBean?) {
        // IDs longer than 7 characters keep the first 4 and last 3 characters with **** between,
        // so a 10-character ABCDEFGHIJ shows as ABCD****HIJ; shorter IDs show whole.
        if (item!!.studentIDCard.length > 7) {
            helper!!.setText(R.id.stu_id, "${item.studentIDCard.substring(0, 4)}****${item.studentIDCard.substring(item.studentIDCard.length - 3)}")
        } else {
            helper!!.setText(R.id.stu_id, item.studentIDCard.toString())
        }
        helper.setText(R.id.stu_name, item.studentName)
        helper.setText(R.id.num_text, item.inClassNo.toString())
        helper.setText(R.id.right_count, "${item.parents}个家长")
        // An in-class number of 0 hides the number view.
        helper.setVisible(R.id.num_text, item.inClassNo.toString() != "0")
    }


}
