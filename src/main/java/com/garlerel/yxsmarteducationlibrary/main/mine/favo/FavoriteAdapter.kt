/*
 * Binds each FavoriteBean to one list row by filling the title, address and update-time text
 * views, and registers the edit, delete and content views for child clicks so the host can react
 * to them through the adapter's child-click callback.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.yxteacher.jj.R

class FavoriteAdapter(layoutResId: Int) : BaseQuickAdapter<FavoriteBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: FavoriteBean?) {
        // The !! operators make a null holder or item throw at once instead of leaving a
        // half-filled row.
        helper!!.setText(R.id.link_title, item!!.linkName).setText(R.id.link_context, item.linkUrl).setText(
            R.id.link_time,
            item.updateDate
        )
        helper.addOnClickListener(R.id.favorite_edit)
        helper.addOnClickListener(R.id.favorite_delete)
        helper.addOnClickListener(com.garlerel.image.R.id.content)
    }
}
