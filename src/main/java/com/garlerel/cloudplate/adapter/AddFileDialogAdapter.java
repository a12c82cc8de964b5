/*
 * Binds AddFileDialogBean items into BaseQuickAdapter rows of the given layout: each row gets the
 * bean's image as background, its title text, and a child click registered on the root view.
 */
package com.garlerel.cloudplate.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.cloudplate.entity.AddFileDialogBean;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class AddFileDialogAdapter extends BaseQuickAdapter<AddFileDialogBean, BaseViewHolder> {

    public AddFileDialogAdapter(int layoutResId, @Nullable List<AddFileDialogBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddFileDialogBean addFileDialogBean) {
        baseViewHolder.setBackgroundRes(R.id.img, addFileDialogBean.getImgId());
        baseViewHolder.setText(org.litepal.R.id.title, addFileDialogBean.getTitle());
        // Registering the root as a child click sends taps to the adapter's item-child-click
        // listener, not its item click listener.
        baseViewHolder.addOnClickListener(com.garlerel.umeng.R.id.root);
    }
}
