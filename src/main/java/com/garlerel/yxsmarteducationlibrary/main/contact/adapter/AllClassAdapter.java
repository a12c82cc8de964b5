/*
 * Binds a mixed list of grade headers and class rows from ResultClassBean items. The layout is
 * chosen by each item's view type: class rows show grade and class name together, and header rows
 * show only the grade name.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassBean;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 功能：班级列表适配器
 */

public class AllClassAdapter extends BaseMultiItemQuickAdapter<ResultClassBean, BaseViewHolder> {


    public AllClassAdapter(List<ResultClassBean> data) {
        super(data);
        // 0：班级条目，1：年级标题
        addItemType(0, R.layout.item_contact_class);
        addItemType(1, R.layout.item_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultClassBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Joining with a space and then trimming drops the stray space when either part is
                // empty. For example, a grade name plus an empty class name gives just the grade
                // name, not the grade name followed by a space.
                String name = (item.getGradeName() + " " + item.getClassName()).trim();
                helper.setText(R.id.name_txt, name);
                break;
            case 1:
                helper.setText(R.id.catalog, item.getGradeName());
                break;

        }
    }
}
