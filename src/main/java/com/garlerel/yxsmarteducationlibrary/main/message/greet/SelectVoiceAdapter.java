/*
 * Binds a list of voice-greeting items to selectable rows that show the name, plus a mark on a
 * selected item. Row clicks go to the inherited item-click listener with the position captured at
 * bind time. updateDataChanged swaps the list and redraws every row, which is how a new selection
 * becomes visible.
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

public class SelectVoiceAdapter extends CommonRecyclerAdapter<ItemVoiceBless, SelectVoiceAdapter.SelectVoiceViewHolder> {

    public SelectVoiceAdapter(List<ItemVoiceBless> data) {
        super(data, R.layout.item_select_voice);
    }

    @Override
    public SelectVoiceViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new SelectVoiceViewHolder(itemView);
    }

    /**
     * Item clicks are wired only when a listener was set before this row was bound.
     */
    @Override
    public void onBindViewHolder(SelectVoiceViewHolder holder, final ItemVoiceBless data, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // The image is cleared for unselected items because holders are recycled; otherwise a row
        // reused from a selected item would keep showing the selected mark.
        if (data.isSelected()) {
            holder.imgSelected.setImageResource(R.drawable.greet_btn_voice_selected);
        } else {
            holder.imgSelected.setImageBitmap(null);
        }
        holder.nameTxt.setText(data.getName());
    }

    /**
     * Every row is rebound after the swap, which is how changed isSelected flags reach the screen.
     */
    public void updateDataChanged(List<ItemVoiceBless> listData) {
        data = listData;
        notifyDataSetChanged();
    }

    class SelectVoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSelected;
        TextView nameTxt;

        public SelectVoiceViewHolder(View itemView) {
            super(itemView);
            imgSelected = (ImageView) itemView.findViewById(R.id.img_select);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);

        }
    }

}
