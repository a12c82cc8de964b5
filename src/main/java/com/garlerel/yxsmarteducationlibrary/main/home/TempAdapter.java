package com.garlerel.yxsmarteducationlibrary.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain RecyclerView adapter with drag support. View types are the raw PluginsBean.getType()
 * values 1–4, inflating the same layouts as HomeAdapter.
 */
public class TempAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableItemAdapter<RecyclerView.ViewHolder>, View.OnClickListener {

    public interface OnItemClick {
        void onItemClick(int pos);

        void onItemViewCLick(int pos);
    }

    private List<PluginsBean> list;

    public TempAdapter() {
        setHasStableIds(true);
    }

    /**
     * Copies into a new list, so later edits to the caller's list do not reach this adapter. A
     * null argument throws at addAll.
     */
    public void setData(List<PluginsBean> list) {
        this.list = new ArrayList<>();
        this.list.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * Returns the internal list itself. It is null before setData, and changes made through it
     * need a notify call.
     */
    public List<PluginsBean> getData() {
        return list;
    }

    public PluginsBean getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = null;
        // Types 3 and 4 share TempViewHolder. Any type other than 1–4 returns null.
        switch (i) {
            case 3:
                v = inflater.inflate(R.layout.item_home_temp, parent, false);
                return new TempAdapter.TempViewHolder(v);
            case 1:
                v = inflater.inflate(R.layout.item_home_head, parent, false);
                return new TitleViewHolder(v);
            case 2:
                v = inflater.inflate(R.layout.item_home_body, parent, false);
                return new TempAdapter.BodyViewHolder(v);
            case 4:
                v = inflater.inflate(R.layout.item_home_line, parent, false);
                return new TempAdapter.TempViewHolder(v);
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The bean type is also the view type, so each cast matches the holder built in
        // onCreateViewHolder. Types 3 and 4 are not bound.
        switch (list.get(i).getType()) {
            case 2:
                convertBody((BodyViewHolder) holder, list.get(i));
                break;
            case 1:
                convertHead((TitleViewHolder) holder, list.get(i));
                break;
        }
    }

    class TempViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TempViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.app_tag);
        }


    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View head;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(org.litepal.R.id.title);
            head=itemView.findViewById(R.id.head);
        }


    }

    private void convertHead(TitleViewHolder holder, PluginsBean p) {
        // A header with size 0 is collapsed to zero size rather than removed, so positions stay
        // the same.
        if (p.getSize() == 0) {
            setVisibility(holder, false);
        } else {
            setVisibility(holder, true);
        }
        holder.title.setText(p.getTagNmae());
    }

    /**
     * 显示时高度自适应、宽度铺满；隐藏时宽高置0
     */
    public void setVisibility(TitleViewHolder holder, boolean visibility) {
        // This cast requires R.id.head to be the item's root view.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.head.getLayoutParams();
        if (visibility) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
        } else {
            param.height = 0;
            param.width = 0;
        }
        holder.head.setLayoutParams(param);
    }

    boolean isEdit = false;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;

    }

    /**
     * 应用item界面type=2
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        public TextView app_name_txt;
        public ImageView app_icon_img;
        public ImageButton app_edit;
        public TextView unread_count_txt;
        public TextView unread_count_txt2;
        public View cover_edit_bg_layout;
        public ProgressBar item_progress_bar;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            app_name_txt = itemView.findViewById(R.id.app_name_txt);
            app_icon_img = itemView.findViewById(R.id.app_icon_img);
            item_progress_bar = itemView.findViewById(R.id.item_progress_bar);
            app_edit = itemView.findViewById(R.id.app_edit);
            unread_count_txt = itemView.findViewById(R.id.unread_count_txt);
            unread_count_txt2 = itemView.findViewById(R.id.unread_count_txt2);
            cover_edit_bg_layout = itemView.findViewById(R.id.cover_edit_bg_layout);
        }
    }

    private void convertBody(BodyViewHolder holder, PluginsBean p) {
        holder.app_name_txt.setText(p.getAppName());
        if (ClassificationAppDataManager.isOrgDiskApp(p.getAppKey())) {
            // 如果是网盘，对logo进行重写
            holder.app_icon_img.setImageResource(R.drawable.icon_plate);
        } else if (ClassificationAppDataManager.isOrgMettingApp(p.getAppKey())) {
            // 如果是视频会议，对logo进行重写
            holder.app_icon_img.setImageResource(R.drawable.ic_conference);
        } else {
            showAppIcon(holder, p);
            // The progress bar stays visible until the bean reports isUpdated. Disk and meeting
            // apps do not set it.
            if (p.isUpdated()) {
                holder.item_progress_bar.setVisibility(View.GONE);
            } else {
                holder.item_progress_bar.setVisibility(View.VISIBLE);
            }
        }
        if (isEdit) {
            holder.app_edit.setVisibility(View.VISIBLE);
            holder.cover_edit_bg_layout.setVisibility(View.VISIBLE);
            if(isMyApp(p)) holder.app_edit.setBackgroundResource(R.drawable.icon_app_delete); else
                holder.app_edit.setBackgroundResource(R.drawable.icon_app_add);
        } else {
            holder.app_edit.setVisibility(View.GONE);
            holder.cover_edit_bg_layout.setVisibility(View.GONE);
        }
        // Badges are set in both modes here.
        setUnReadCount(holder, p);

    }


    private void showAppIcon(BodyViewHolder holder, PluginsBean p) {
        if (p.getLogo() != null)
            holder.app_icon_img.setImageBitmap(p.getLogo());
        else holder.app_icon_img.setBackgroundResource(R.drawable.ic_app_default);
    }

    /**
     * 0 hides both badges. Any other count below 10, negatives included, is written as a number
     * into unread_count_txt. 10–99 go in unread_count_txt2, and 100 or more shows "99+".
     */
    private void setUnReadCount(BodyViewHolder holder, PluginsBean p) {
        if (p.getMessageCount() == 0) {
            holder.unread_count_txt.setVisibility(View.GONE);
            holder.unread_count_txt2.setVisibility(View.GONE);
        } else if (p.getMessageCount() < 10) {
            holder.unread_count_txt.setText(String.valueOf(p.getMessageCount()));
            holder.unread_count_txt.setVisibility(View.VISIBLE);
            holder.unread_count_txt2.setVisibility(View.GONE);
        } else if (p.getMessageCount() < 100) {
            holder.unread_count_txt2.setText(String.valueOf(p.getMessageCount()));
            holder.unread_count_txt2.setVisibility(View.VISIBLE);
            holder.unread_count_txt.setVisibility(View.GONE);
        } else {
            holder.unread_count_txt2.setText("99+");
            holder.unread_count_txt.setVisibility(View.GONE);
            holder.unread_count_txt2.setVisibility(View.VISIBLE);
        }
    }

    public boolean isMyApp(PluginsBean p) {
        return p.getTagNmae().equals("我的应用");

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        // With no data set yet, the list is empty.
        if (list != null)
            return list.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null) {
            return list.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Nullable
    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // Null means no range limit. Which items may drag is decided only by onCheckCanStartDrag.
        return null;
    }

    public final String TAG = "LUXj";

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        Logger.e(TAG, "onCheckCanStartDrag: " + isEdit + "====" + isMyApp(getData().get(position)));
        // Dragging starts only in edit mode and only for "我的应用" items.
        return isEdit && isMyApp(getData().get(position));
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

        // Only the view is moved. The order of list is not changed here, so getData() keeps the
        // order it was given.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        Logger.e(TAG, "onCheckCanDrop" + dropPosition);
        // Only the dragged item is checked. dropPosition is logged but does not limit where it
        // lands.
        return isEdit && isMyApp(getData().get(draggingPosition));
    }

    @Override
    public void onItemDragStarted(int position) {

    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

    }
}
