/*
 * Binds each Student row: it shows the name, a head image loaded by photo uuid or a default icon,
 * and a selected or unselected indicator set as the background of the select view.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducationlibrary.main.contact.Student;
import com.garlerel.yxteacher.jj.R;

public class StudentAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {
    /**
     * The row layout is supplied by the caller.
     */
    public StudentAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        helper.setText(R.id.text_name,item.getStudentName());
        // An empty photo uuid falls back to the default head icon.
        if (!StringUtils.isEmpty(item.getPhotoUuid())){
            ImageView imgHead = helper.getView(R.id.img_head);
            ImageLoaderUtil.displayHead(imgHead,item.getPhotoUuid(),360);
        }else {
            helper.setImageResource(R.id.img_head,R.drawable.icon_head_default);
        }
        // Each bind resets the indicator from the item's isSelect value.
        if (item.isSelect()){
            helper.setBackgroundRes(R.id.img_select,R.drawable.ic_parent_selected);
        }else {
            helper.setBackgroundRes(R.id.img_select,R.drawable.ic_parent_unselected);
        }
    }
}
