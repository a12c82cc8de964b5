/*
 * Binds shared-file rows whose text and unread dot depend on the tab given at construction. Tab 0
 * shows who each file came from, and any other tab shows whom it was shared to.
 */
package com.garlerel.cloudplate.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.cloudplate.entity.BoxBean;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.yxteacher.jj.R;

/**
 * 文件分享列表适配器
 */
public class PlateFileShareAdapter extends BaseQuickAdapter<BoxBean, BaseViewHolder> {

    private int mCurrentTab;

    public PlateFileShareAdapter(int layoutResId, int currentTab) {
        super(layoutResId);
        mCurrentTab = currentTab;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxBean item) {
        PlateCommonUtil.setFileIcon((ImageView) helper.getView(R.id.file_img), item.getFileType(), item.getFileName());   //设置文件类型
        helper.setText(R.id.name_txt, item.getFileName());    //文件名
        // The dot appears only on tab 0, and only for items whose shareState is 0.
        helper.setVisible(R.id.dot, mCurrentTab == 0 && item.getShareState() == 0); //未读红点
        helper.setText(R.id.time_txt, StringUtils.buildDisplayTime(YxOaApplication.context, item.getShareDate().getTime()) + "  " +
                (mCurrentTab == 0 ? ("来自" + item.getShareName() + "的分享") : ("分享给: " + item.getReceiveName())));  //文件信息
        // Registers the up/down icon as a child click, so the adapter's item-child click listener
        // handles it separately from a row click.
        helper.addOnClickListener(R.id.up_down_img);    //文件上下线
        helper.setGone(R.id.size_txt, false);    //文件大小
    }
}
