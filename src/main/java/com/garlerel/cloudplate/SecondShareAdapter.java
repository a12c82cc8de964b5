/*
 * Binds PlateEntity items into shared-file rows: an icon chosen from file type and name, the name,
 * a readable size and the update time, with the dot always hidden and taps on up_down_img reported
 * as child clicks.
 */
package com.garlerel.cloudplate;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.yxteacher.jj.R;

/**
 * Description: 共享文件列表的适配器
 */
public class SecondShareAdapter extends BaseQuickAdapter<PlateEntity, BaseViewHolder> {
    /** 当前tab */
    private int mCurrentTab;

    public SecondShareAdapter(int layoutResId, int currentTab) {
        super(layoutResId);
        mCurrentTab = currentTab;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlateEntity item) {

        ImageView fileImg = (ImageView) helper.getView(R.id.file_img);
        PlateCommonUtil.setFileIcon(fileImg, item.getFileType(), item.getFileName());

        helper.setText(R.id.name_txt, item.getFileName());
        helper.setVisible(R.id.dot, false);
        helper.setVisible(R.id.size_txt, true);
        helper.setText(R.id.size_txt, getSize(item.getFileSize()));
        helper.setText(R.id.time_txt, StringUtils.buildDisplayTime(YxOaApplication.context, item.getUpdateDate().getTime()));
        helper.addOnClickListener(R.id.up_down_img);
    }

    /**
     * Divides by 1024 while the value is strictly above 1024, at most three times, then truncates:
     * 1536000 gives 1500 then 1.46, shown as "1 Mb". Exactly 1024 stays "1024 b", and anything
     * past Gb stays in Gb.
     */
    private String getSize(long size) {
        float k = 1024.0f;
        int lable = 0;
        float temp = (float) (size * 1.0);
        while (temp > k && lable < 3) {
            temp = temp / k;
            lable++;
        }

        return (int) temp + " " + (lable == 0 ? "b" : (lable == 1 ? "Kb" : (lable == 2 ? "Mb" : (lable == 3 ? "Gb" : ""))));
    }
}
