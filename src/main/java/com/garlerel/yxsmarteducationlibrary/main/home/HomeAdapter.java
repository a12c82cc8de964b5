/*
 * Binds a home-screen grid of app items split into sections: type-1 items are section headers,
 * type-2 items are app tiles, and types 3 and 4 get fixed layouts with nothing bound to them. Both
 * setNewData and notif first build the list of non-empty header tags outside the my-apps section.
 * convertHead then uses that list to decide which headers draw a top divider. The isEdit flag
 * switches every tile between badge display and an add/delete edit button, and it takes effect
 * only when rows are bound again.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<PluginsBean, BaseViewHolder> {

    public HomeAdapter() {
        super(null);
        setHasStableIds(true);
        // Only types 1 and 2 are handled in convert; rows of types 3 and 4 are inflated from these
        // layouts and receive no per-item binding.
        addItemType(1, R.layout.item_home_head);
        addItemType(2, R.layout.item_home_body);
        addItemType(3, R.layout.item_home_temp);
        addItemType(4, R.layout.item_home_line);
    }

    /**
     * Read by convertBody on each bind; setEdit changes only this flag and redraws nothing, so
     * notif() or another notify call must follow it.
     */
    boolean isEdit = false;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Rebuilds the header-tag list from the current data and then redraws every row, so it picks
     * up changes to isEdit or to section sizes.
     */
    public void notif() {

        map = new ArrayList<>();
        for (PluginsBean p : getData()) {
            if (p.getType() == 1 && !isMyApp(p)&&p.getSize()>0) {
                map.add(p.getTagNmae());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Tags of type-1 headers that are not the my-apps section and have a size above zero, in data
     * order; setNewData and notif both rebuild it.
     */
    private List<String> map;

    @Override
    protected void convert(BaseViewHolder helper, PluginsBean item) {
        // Types 3 and 4 fall through here with nothing bound.
        switch (item.getItemType()) {
            case 2:
                convertBody(helper, item);
                break;
            case 1:
                convertHead(helper, item);
                break;
        }
    }

    private void convertHead(BaseViewHolder helper, PluginsBean item) {
        helper.setText(org.litepal.R.id.title, item.getTagNmae());
        // An empty section collapses its header to 0x0 rather than removing the item, so the row
        // keeps its position in the data.
        if (item.getSize() == 0) {
            setVisibility(helper, false);
            return;
        } else {
            setVisibility(helper, true);
        }
        // Example: with map = [A, B], header A is the first entry and gets no top line, and header
        // B shows one; the my-apps header is never in map, so it never gets one.
        if (map.contains(item.getTagNmae()) && !map.get(0).equals(item.getTagNmae())) {
            helper.setGone(R.id.top_line, true);
        } else {
            helper.setGone(R.id.top_line, false);
        }
    }

    /**
     * 显示时高度自适应、宽度铺满；隐藏时宽高置0
     */
    public void setVisibility(BaseViewHolder helper, boolean visibility) {
        // The root view with id head must carry RecyclerView.LayoutParams, or this cast fails.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) helper.getView(R.id.head).getLayoutParams();
        if (visibility) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
        } else {
            param.height = 0;
            param.width = 0;
        }
        // Setting the params back makes the view lay out again with the changed size.
        helper.getView(R.id.head).setLayoutParams(param);
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    private void convertBody(BaseViewHolder helper, PluginsBean p) {

        helper.setText(R.id.app_name_txt, p.getAppName());
        // Disk and meeting apps get a fixed drawable and always hide the download indicator,
        // whatever isDowning reports; the disk app also has its name replaced.
        if (ClassificationAppDataManager.isOrgDiskApp(p.getAppKey())) {
            // 如果是网盘，对logo进行重写
            helper.setImageResource(R.id.app_icon_img, R.drawable.icon_plate);
            helper.setVisible(R.id.app_icon_downing,false);
            helper.setText(R.id.app_name_txt, "云盘");
        } else if (ClassificationAppDataManager.isOrgMettingApp(p.getAppKey())) {
            // 如果是视频会议，对logo进行重写
            helper.setImageResource(R.id.app_icon_img, R.drawable.ic_conference);
            helper.setVisible(R.id.app_icon_downing,false);
        } else {
            showAppIcon(helper, p);
            if (p.isDowning()) {
                helper.setVisible(R.id.app_icon_downing,true);
            } else {
                helper.setVisible(R.id.app_icon_downing,false);
            }
        }

        // In edit mode all unread badges are hidden, and the edit button shows delete for my-apps
        // items and add for every other item.
        if (isEdit) {
            helper.setGone(R.id.unread_count_txt,false);
            helper.setGone(R.id.unread_count_txt2,false);
            helper.setGone(R.id.todo,false);
            helper.setGone(R.id.app_edit,true);
            helper.setGone(R.id.cover_edit_bg_layout,true);

            if (isMyApp(p))
                helper.setBackgroundRes(R.id.app_edit,R.drawable.icon_app_delete);
            else helper.setBackgroundRes(R.id.app_edit,R.drawable.icon_app_add);

        } else {

            helper.setGone(R.id.app_edit,false);
            helper.setGone(R.id.cover_edit_bg_layout,false);
            setUnReadCount(helper, p);
        }
        // Registered on every bind, so clicks on the edit button reach the adapter's child-click
        // listener even on recycled holders.
        helper.addOnClickListener(R.id.app_edit);
    }


    private void showAppIcon(BaseViewHolder holder, PluginsBean p) {
        if (p.getLogo() != null)
            holder.setImageBitmap(R.id.app_icon_img, p.getLogo());
        else holder.setImageResource(R.id.app_icon_img, R.drawable.ic_app_default);
    }

    private void setUnReadCount(BaseViewHolder holder, PluginsBean p) {
        if (p.getMessageCount() == 0) {
            holder.setGone(R.id.unread_count_txt,false);
            holder.setGone(R.id.unread_count_txt2,false);
            holder.setGone(R.id.todo,false);
        } else if (p.getMessageCount() == -1) {
            holder.setGone(R.id.unread_count_txt,false);
            holder.setGone(R.id.unread_count_txt2,false);
            holder.setGone(R.id.todo,true);
        } else if (p.getMessageCount() < 10) {
            holder.setText(R.id.unread_count_txt, String.valueOf(p.getMessageCount()));
            holder.setGone(R.id.unread_count_txt,true);
            holder.setGone(R.id.unread_count_txt2,false);
            holder.setGone(R.id.todo,false);
        } else if (p.getMessageCount() < 100) {
            holder.setText(R.id.unread_count_txt2, String.valueOf(p.getMessageCount()));
            holder.setGone(R.id.unread_count_txt2,true);
            holder.setGone(R.id.unread_count_txt,false);
            holder.setGone(R.id.todo,false);
        } else {
            holder.setText(R.id.unread_count_txt2, "99+");
            holder.setGone(R.id.unread_count_txt2,true);
            holder.setGone(R.id.unread_count_txt,false);
            holder.setGone(R.id.todo,false);
        }
    }

    @Override
    public void setNewData(@Nullable List<PluginsBean> data) {
        // Built before super.setNewData so that the binds it triggers read the new sections; null
        // data leaves the list empty.
        map = new ArrayList<>();
        if (data != null) {
            for (PluginsBean p : data) {
                if (p.getType() == 1 && !isMyApp(p)&& p.getSize()>0) {
                    map.add(p.getTagNmae());
                }
            }
        }
        super.setNewData(data);
    }

    public boolean isMyApp(PluginsBean p) {
        // A null tag name makes this call throw NullPointerException.
        return p.getTagNmae().equals("我的应用");

    }

}
