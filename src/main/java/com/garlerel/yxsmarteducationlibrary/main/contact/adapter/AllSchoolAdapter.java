/*
 * Shows each school as one row of a caller-supplied layout, with the school name and a fixed
 * company icon. No per-school image is loaded, so every row carries the same icon.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultSchoolBean;
import com.garlerel.yxteacher.jj.R;

/**
 * 功能：学校列表适配器
 */

public class AllSchoolAdapter extends BaseQuickAdapter<ResultSchoolBean, BaseViewHolder> {


    public AllSchoolAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultSchoolBean item) {
        helper.setText(R.id.name_txt, item.getSchoolName());
        helper.setImageResource(R.id.head_img, R.drawable.ic_my_company);
    }

}
