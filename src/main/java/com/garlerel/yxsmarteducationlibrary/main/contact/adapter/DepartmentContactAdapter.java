/*
 * Shows a flat list of ContactEntity rows in the item_department layout and binds only each
 * contact's name. The RecyclerView onBindViewHolder attaches the optional click listener and then
 * calls the typed overload, which reads data at the same position. updateListView swaps the list
 * and redraws all rows.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 通讯录Adapter<br>
 *
 */
public class DepartmentContactAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One row per entry; the adapter position is the list index, with no header offset.
     */
    private List<ContactEntity> data;

    private OnItemClickListener onItemClickListener;

    public DepartmentContactAdapter(List<ContactEntity> nodes) {
        super();
        this.data = nodes;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView, int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTxt, positionTxt;
        View dividerLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            positionTxt = (TextView) itemView.findViewById(R.id.position_txt);
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }

    /**
     * Only the name is bound; the head image, position text and divider keep whatever the layout
     * or a recycled view holds.
     */
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        ContactEntity entity = data.get(position);

        holder.nameTxt.setText(entity.getName());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The click listener captures the position at bind time and reports it with the row view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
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

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the list without copying it and redraws every row.
     */
    public void updateListView(List<ContactEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
