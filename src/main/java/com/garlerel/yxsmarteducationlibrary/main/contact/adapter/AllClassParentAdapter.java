/*
 * Fills one row per class parent from a caller-supplied layout. Each row gets a head image, loaded
 * by photo id or set to a default drawable, and a label of the student name plus the relation,
 * with the family name below it. The call button is removed from every row.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassParentBean;
import com.garlerel.yxteacher.jj.R;

/**
 * 功能：班级家长列表适配器
 */

public class AllClassParentAdapter extends BaseQuickAdapter<ResultClassParentBean, BaseViewHolder> {


    public AllClassParentAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultClassParentBean item) {
        // The photo is loaded only when a photo id exists. Otherwise the default head is shown.
        if (!TextUtils.isEmpty(item.getFamilyPhotoUuid())) {
            ImageLoaderUtil.displayHead((ImageView) helper.getView(R.id.head_img), RequestConfig.buildHeadImgUrl(item.getFamilyPhotoUuid()), 360);
        } else {
            helper.setImageResource(R.id.head_img, R.drawable.icon_head_default);
        }
        // A null relation is replaced by the generic 家长 suffix, so the label never reads as the
        // student name followed by "null".
        helper.setText(R.id.name_txt, item.getStuName() + (item.getRelation() == null ? "家长" : item.getRelation()));
        helper.setText(R.id.position_txt, item.getFamilyName());
        // In this BaseViewHolder, setGone with false sets the view to GONE, so this list offers no
        // dialing.
        helper.setGone(R.id.callphone, false);
    }

}
