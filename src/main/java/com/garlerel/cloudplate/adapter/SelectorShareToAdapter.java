/*
 * Lists folders as share targets, one row each with the folder name, a fixed folder icon and the
 * count text hidden. Rows come straight from the list in order, and onBindViewHolder forwards to a
 * typed overload. Taps go to an optional listener along with the row position. updateDataListView
 * replaces the list and rebinds all rows.
 */
package com.garlerel.cloudplate.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 描述: 选择文件分享到
 */
public class SelectorShareToAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount and getCount read its size directly.
     */
    private List<PlateEntity> data;

    private OnItemClickListener onItemClickListener;


    public SelectorShareToAdapter(List<PlateEntity> data) {
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_share_to, parent, false);
        holder = new ItemViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The handler reports the position captured when the row was bound; with no listener set,
        // no handler is attached during this bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);

                }
            });

        }

        onBindViewHolder((ItemViewHolder) holder, position);
    }


    public void onBindViewHolder(ItemViewHolder holder, int position) {

        PlateEntity data = this.data.get(position);

        holder.nameTxt.setText(data.getFileName());
        // Every row aligns its name to the bottom of the text view and hides the count line.
        holder.nameTxt.setGravity(Gravity.BOTTOM);

        holder.manCountsTxt.setVisibility(View.GONE);
        holder.headImg.setImageResource(R.drawable.icon_folder_px);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {

        return this.data.size();
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getCount() {

        return this.data.size();
    }

    public void updateDataListView(List<PlateEntity> data) {

        this.data = data;
        notifyDataSetChanged();
    }


    /**
     * Returning the position makes every row its own view type. RecyclerView then reuses a holder
     * only for the same position and inflates a layout for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView headImg;
        TextView nameTxt;
        TextView manCountsTxt;
        View dividerLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            manCountsTxt = (TextView) itemView.findViewById(R.id.position_txt);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public interface OnItemLongClickListener {
        /**
         * 当RecyclerView的Item项被长按的时候触发
         *
         * @param view      视图View
         * @param position  位置position
         * @return 消费与否
         */
        boolean onItemLongClick(View view, int position);
    }
}
