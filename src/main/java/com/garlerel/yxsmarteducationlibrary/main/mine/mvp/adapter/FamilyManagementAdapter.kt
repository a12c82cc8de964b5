/*
 * Binds each FamilyInfoBean into a parent row with name and phone. It registers the untied view so
 * its taps reach the adapter's item-child click listener.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.h5frame.util.StringUtils
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import com.garlerel.yxteacher.jj.R

class FamilyManagementAdapter(layoutResId: Int) :
        BaseQuickAdapter<FamilyInfoBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: FamilyInfoBean?) {
        // A blank name falls back to 家长 plus the row's layout position, so position 2 shows 家长2.
        if (StringUtils.isBlank(item!!.fullName)) {
            helper!!.setText(R.id.stu_name, "家长${helper.layoutPosition}")
        } else {
            helper!!.setText(R.id.stu_name, item.fullName)
        }
        helper.setText(R.id.stu_id, item.phone)
        helper.addOnClickListener(R.id.untied)
        helper.setGone(R.id.line, helper.layoutPosition == data.size)
    }


}
