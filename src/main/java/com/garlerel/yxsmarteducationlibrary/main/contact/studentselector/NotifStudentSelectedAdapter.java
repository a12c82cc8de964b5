/*
 * Binds each selected entry's display name into a row and registers the delete icon, so its taps
 * reach the adapter's child-click listener, where the hosting screen removes the entry.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifSelected;
import com.garlerel.yxteacher.jj.R;

public class NotifStudentSelectedAdapter extends BaseQuickAdapter<NotifSelected, BaseViewHolder> {


    public NotifStudentSelectedAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifSelected item) {
        helper.setText(R.id.show_name,item.getShowname());
        helper.addOnClickListener(R.id.delete_img);
    }
}
