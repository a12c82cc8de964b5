/*
 * Shows a breadcrumb path as RecyclerView rows of strings, each with a label and, between crumbs,
 * a separator image. The framework bind attaches the optional click listener and then calls the
 * typed overload that sets text and separator. updateListView and setResSeparateId replace state
 * and refresh every row.
 */
package com.garlerel.cloudplate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class BreadCrumTitleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BreadCrumTitleAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    private List<String> data;
    private OnItemClickListener onItemClickListener;
    /**
     * Drawable placed after every crumb except the last.
     */
    private int resSeparateId;

    public BreadCrumTitleAdapter(List<String> data, int resSeparateId) {
        this.data = data;
        this.resSeparateId = resSeparateId;
    }

    /**
     * Called from the framework bind. For a list of three, positions 0 and 1 get the separator and
     * position 2 gets resource 0, which clears any image left on a recycled view.
     */
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.breadCrumTxt.setText(data.get(position));
        if(position < data.size() -1){
            holder.separateImg.setImageResource(resSeparateId);
        }else{
            holder.separateImg.setImageResource(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bread_crem_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        // Rows bound before a listener is set get no click handler until rebound; the callback
        // reports the position captured at bind time.
        if(onItemClickListener !=null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(viewHolder.itemView,i);
                }
            });

        }
        onBindViewHolder((ItemViewHolder) viewHolder, i);
    }


    @Override
    public int getItemCount() {
        // Null data gives zero rows; getCount below has no such check and needs non-null data.
        return data == null ? 0 : data.size();
    }

    public int getCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position;
        // onCreateViewHolder ignores the type and inflates one layout.
        return position;
    }

    /**
     * 更新列表
     *
     * @param data
     */
    public void updateListView(List<String> data) {
        // Stores the given list itself and rebinds all rows.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setResSeparateId(int resSeparateId) {
        this.resSeparateId = resSeparateId;
        notifyDataSetChanged();
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView breadCrumTxt;
        ImageView separateImg;
        public ItemViewHolder(View convertView) {
            super(convertView);
            breadCrumTxt = convertView.findViewById(R.id.txt_content);
            separateImg = convertView.findViewById(R.id.img_separate);
        }
    }
}
