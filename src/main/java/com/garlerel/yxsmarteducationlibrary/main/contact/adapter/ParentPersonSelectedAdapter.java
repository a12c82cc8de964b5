/*
 * Lists the parents already chosen, one row each, with a delete icon on every row. The constructor
 * copies the given list into the adapter's own ArrayList. updateListView stores the caller's list
 * directly, so after it is called, removeData also removes entries from that caller's list.
 * Binding passes each row's position to the row and delete callbacks and draws a top divider on
 * the first row and a full-width divider on the last.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ParentPersonSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ParentsBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxt;
        View topDivider;
        LinearLayout topLineLayout;
        LinearLayout lineLayout;
        private ImageView deletImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            deletImg = itemView.findViewById(R.id.delete_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            topDivider = itemView.findViewById(R.id.top_divider);
            topLineLayout = itemView.findViewById(R.id.top_line_layout);
            lineLayout = itemView.findViewById(R.id.line_layout);
        }
    }

    /**
     * Copies the entries, so later changes to the passed list do not reach this adapter until
     * updateListView is called; the list must not be null, since addAll throws on null.
     */
    public ParentPersonSelectedAdapter(List<ParentsBean> list) {
        data.clear();
        data.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_selected, parent, false);
        holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // There is no header row, so positions equal data indexes.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        onBindViewHolder(itemViewHolder, position);
        // Delete taps report the position. removeData then drops that entry, and the full redraw
        // rebinds every row so later rows pick up their new positions.
        if (onItemClickListener != null) {
            itemViewHolder.deletImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onDeleteClick(((ItemViewHolder) holder).deletImg, position);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Each position is its own view type, so RecyclerView never reuses a holder between positions.
     * onCreateViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        ParentsBean selectedBean = data.get(position);
        if (position == 0) {
            holder.topLineLayout.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topLineLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }

        // The last row, such as position 2 of 3 entries, gets a full-width divider; other rows are
        // indented by space_16.
        if (position == data.size() - 1) {
            holder.lineLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.lineLayout.setPadding((int) YxOaApplication.getInstance().getResources().getDimension(com.garlerel.image.R.dimen.space_16), 0, 0, 0);
        }

        // Shows the student name and relation joined, with no parent name or avatar.
        holder.nameTxt.setText(selectedBean.getStudentName() + selectedBean.getParentRelation());
    }

    /**
     * Stores the reference without copying, unlike the constructor.
     */
    public void updateListView(List<ParentsBean> list) {
        this.data = list;

        notifyDataSetChanged();
    }

    /**
     * Removes by data index; an index outside 0 to size minus 1 throws from the list.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onDeleteClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
