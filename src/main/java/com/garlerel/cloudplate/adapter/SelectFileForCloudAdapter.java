/*
 * Shows files to pick in a multi-type list: type 0 rows are group titles, and type 1 rows are
 * files with a checkbox, icon, size and name. Whether the list is grouped is judged from the first
 * item's type. Each file row then shows its top line and indents its bottom line by looking at its
 * neighbours in getData(). currentMode decides whether checkboxes can appear at all.
 */
package com.garlerel.cloudplate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.application.YxOaApplication;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.SelectFileForCloudBean;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 根分组和文件列表adapter
 */
public class SelectFileForCloudAdapter extends BaseMultiItemQuickAdapter<SelectFileForCloudBean, BaseViewHolder> {

    /**
     * Mode 0 shows checkboxes on some file rows; any other mode removes them from every row.
     */
    private int currentMode;

    public SelectFileForCloudAdapter(List<SelectFileForCloudBean> data, int currentMode) {
        super(data);
        addItemType(0, R.layout.item_select_file_for_cloud_root_title);
        addItemType(1, R.layout.item_select_file_for_cloud_root);
        this.currentMode = currentMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectFileForCloudBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.title, item.getTitle());
                break;

            case 1:
                PlateEntity plateEntity = item.getPlateEntity();
                helper.setChecked(R.id.checkbox, item.isCheck());
                if (currentMode == 0) {
                    //模式0下，文件类型不为2时才显示勾选
                    helper.setVisible(R.id.checkbox_lay, plateEntity.getFileType() != 2);
                } else {
                    // Outside mode 0, the checkbox area is removed from the layout rather than
                    // just made invisible.
                    helper.setGone(R.id.checkbox_lay, false);
                }
                PlateCommonUtil.setFileIcon((ImageView) helper.getView(R.id.img), plateEntity.getFileType(), plateEntity.getFileName());     //文件类型
                helper.setText(R.id.size, getSize(plateEntity.getFileSize()));  //文件大小
                helper.setText(R.id.title, plateEntity.getFileName());   //文件名

                View line1View = helper.getView(R.id.line1);
                View line2View = helper.getView(R.id.line2);

                // Grouped layout: a file right after a title gets the top line. A file that is
                // last, or sits right before a title, gets a full-width bottom line that closes
                // its group. Other file rows indent the bottom line by space_14.
                if (getData().get(0).getType() == 0) {          //分组类型下
                    if (helper.getAdapterPosition() == 1 || getData().get(helper.getAdapterPosition() - 1).getType() == 0) {   //第一项或前一项类型为0时显示line1
                        line1View.setVisibility(View.VISIBLE);
                    } else {
                        line1View.setVisibility(View.GONE);
                    }
                    RelativeLayout.LayoutParams line2Params = (RelativeLayout.LayoutParams) line2View.getLayoutParams();
                    if (helper.getAdapterPosition() == getData().size() - 1 ||
                            (getData().size() - 1 > helper.getAdapterPosition() && getData().get(helper.getAdapterPosition() + 1).getType() == 0)) {  //最后一项或下一项类型为0时line2不缩进
                        line2Params.leftMargin = 0;
                    } else {
                        line2Params.leftMargin = helper.getAdapterPosition() < getData().size() ? (int)
                                YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14) : 0;
                    }
                    line2View.setLayoutParams(line2Params);
                } else {
                    // Ungrouped layout: only the first row draws the top line and only the last
                    // row has an unindented bottom line, so the list reads as one block.
                    line1View.setVisibility(helper.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
                    RelativeLayout.LayoutParams line2Params = (RelativeLayout.LayoutParams) line2View.getLayoutParams();
                    if (helper.getAdapterPosition() == getData().size() - 1) {
                        line2Params.leftMargin = 0;
                    } else {
                        line2Params.leftMargin = helper.getAdapterPosition() <
                                getData().size() ? (int) YxOaApplication.getInstance().getResources().getDimension(R
                                .dimen.space_14) : 0;
                    }
                    line2View.setLayoutParams(line2Params);
                }
                break;

        }
    }

    /**
     * Divides by 1024 while the value is above 1024, at most three times, then drops the fraction.
     * Example: 1536000 bytes becomes 1500, then about 1.46, and prints "1 Mb". Exactly 1024 stays
     * "1024 b" because the test is strictly greater. Larger values stop at Gb, for example "2048
     * Gb".
     */
    private String getSize(long size) {
        float value = (float) (size * 1.0);
        int type = 0;
        String unit = "";
        while (value > 1024 && type < 3) {
            value /= 1024;
            type++;
        }
        if (type == 0) {
            unit = "b";
        } else if (type == 1) {
            unit = "Kb";
        } else if (type == 2) {
            unit = "Mb";
        } else if (type == 3) {
            unit = "Gb";
        }
        return (int) value + " " + unit;
    }
}
