/*
 * Binds a list of voice-greeting items to rows that show the item's name with play, edit and
 * delete icons. The base adapter inflates the item layout and calls onCreateViewHolder, whose
 * holder looks up the four views once. It then calls onBindViewHolder for each row. Row clicks go
 * to the inherited item-click listener, and icon clicks go to the OnClickListener passed to
 * setOnClickListener. updateDataChanged swaps the whole list and redraws every row.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseprojectframelibrary.adapter.CommonRecyclerAdapter;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.ItemVoiceBless;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class ManageVoiceAdapter extends CommonRecyclerAdapter<ItemVoiceBless, ManageVoiceAdapter.ManageVoiceViewHolder> {

    /**
     * Callbacks for a row's three icons; each receives the tapped icon view and the row position.
     */
    public interface OnClickListener {
        void onPlayClick(View view, int itemPosition);
        void onEditClick(View view, int itemPosition);
        void onDeleteClick(View view, int itemPosition);
    }

    private OnClickListener onClickListener;

    public ManageVoiceAdapter(List<ItemVoiceBless> data) {
        super(data, R.layout.item_manage_voice);
    }

    @Override
    public ManageVoiceViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new ManageVoiceViewHolder(itemView);
    }

    /**
     * Listeners are attached only if they were set before this row is bound, so a listener set
     * later reaches a row only after it is rebound, for example through updateDataChanged.
     * Callbacks receive the position captured by this bind.
     */
    @Override
    public void onBindViewHolder(ManageVoiceViewHolder holder, final ItemVoiceBless data, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (onClickListener != null) {
            holder.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onClickListener.onPlayClick(holder.imgPlay, position);
                }
            });
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onClickListener.onEditClick(holder.imgEdit, position);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onClickListener.onDeleteClick(holder.imgDelete, position);
                }
            });
        }
        holder.nameTxt.setText(data.getName());
    }

    /**
     * Keeps the caller's list reference as it is and redraws all rows, so changes made to that
     * list appear after the next refresh.
     */
    public void updateDataChanged(List<ItemVoiceBless> listData) {
        data = listData;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class ManageVoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPlay;
        ImageView imgEdit;
        ImageView imgDelete;
        TextView nameTxt;

        /**
         * Looks up the four views once per holder, so binding does not search the layout again.
         */
        public ManageVoiceViewHolder(View itemView) {
            super(itemView);
            imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
            imgDelete = (ImageView) itemView.findViewById(R.id.img_delete);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);

        }
    }

}
