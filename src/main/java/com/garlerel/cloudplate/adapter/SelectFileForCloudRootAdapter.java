/*
 * Binds the root entries shown when choosing files for the cloud drive. Each row shows a title and
 * an icon chosen by its source, with the checkbox and size fields hidden.
 */
package com.garlerel.cloudplate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.cloudplate.entity.SelectFileForCloudRootBean;

import org.litepal.R;

/**
 * 选择文件上传云盘时的根目录列表适配器
 */
public class SelectFileForCloudRootAdapter extends BaseQuickAdapter<SelectFileForCloudRootBean, BaseViewHolder> {

    private int currentMode;

    public SelectFileForCloudRootAdapter(int layoutResId, int currentMode) {
        super(layoutResId);
        this.currentMode = currentMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectFileForCloudRootBean item) {

        // Mode 0 hides the checkbox but keeps its space; other modes remove it from the layout.
        if (currentMode == 0) {
            helper.setVisible(R.id.checkbox, false);
        } else {
            helper.setGone(R.id.checkbox, false);
        }

        helper.setVisible(com.garlerel.yxteacher.jj.R.id.size, false);

        helper.setText(R.id.title, item.getTitle());

        // comeForm 1 and 2 select the two root icons; any other value sets no image here.
        switch (item.getComeForm()) {
            case 1:
                helper.setImageResource(com.garlerel.yxteacher.jj.R.id.img,
                        com.garlerel.yxteacher.jj.R.drawable.my_file_img);
                break;

            case 2:
                helper.setImageResource(com.garlerel.yxteacher.jj.R.id.img,
                        com.garlerel.yxteacher.jj.R.drawable.common_file_img);
                break;
        }
    }
}
