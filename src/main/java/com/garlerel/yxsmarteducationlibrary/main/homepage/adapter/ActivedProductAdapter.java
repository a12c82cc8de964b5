/*
 * Shows a list of ActivedProduct records in a RecyclerView, one row per record, each with a name,
 * a description, a remote image, a free badge and a state label. onCreateViewHolder inflates a
 * row, and its holder finds the child views once. onBindViewHolder then reads the record at that
 * position and picks the label text and background from the state and due flags. A listener set
 * through setOnItemClickListener is attached to each row bound after it was set, and receives the
 * row view and the bound position.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.db.entity.ActivedProduct;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class ActivedProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stores the caller's list reference as given; getItemCount treats null as an empty list.
     */
    private List<ActivedProduct> products;

    /**
     * All three flag values are 1, and a record's state, free flag and due flag are each compared
     * against them in onBindViewHolder.
     */
    private static int STATE_TRYING = 1;
    private static int FREE = 1;
    private static int OUT_OF_TIME = 1;

    public ActivedProductAdapter(List<ActivedProduct> products) {
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_actived, parent, false);
        RecyclerView.ViewHolder holder = new ActivedProductViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Context context = holder.itemView.getContext();
        ActivedProductViewHolder activedProductViewHolder = (ActivedProductViewHolder) holder;
        String state = context.getResources().getString(R.string.prd_actived);

        int stateImg = R.drawable.ic_product_actived;
        int free_visible = View.VISIBLE;
        if (products.get(position).getFreeFlag() == FREE) {
            free_visible = View.VISIBLE;
        } else {
            free_visible = View.GONE;
        }
        // The due flag is checked after the state, so it overrides it: state 1 with due flag 1
        // ends as out-of-time, state 1 with due flag 0 as trying, and state 0 with due flag 0 as
        // activated.
        if (products.get(position).getState() == STATE_TRYING) {
            stateImg = R.drawable.ic_product_trying;
            state = context.getResources().getString(R.string.prd_trying);
        } else {
            stateImg = R.drawable.ic_product_actived;
            state = context.getResources().getString(R.string.prd_actived);
        }
        if (products.get(position).getDueFlag() == OUT_OF_TIME) {
            stateImg = R.drawable.ic_product_out_of_time;
            state = context.getResources().getString(R.string.prd_out_of_time);
        }

        //设置回调监听
        if (onItemClickListener != null) {
            // A handler is only attached when a listener exists at bind time, so rows bound before
            // setOnItemClickListener get one only when they are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the value captured when the row was bound, not looked up again
                    // at click time.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        activedProductViewHolder.mTvName.setText(products.get(position).getShortName());
        activedProductViewHolder.mTvdesctiption.setText(products.get(position).getDescription());
        activedProductViewHolder.mImgIsFree.setVisibility(free_visible);
        activedProductViewHolder.mTvState.setBackgroundResource(stateImg);
        activedProductViewHolder.mTvState.setText(state);

        // The image URL is built from the record's photo UUID through RequestConfig.
        ImageLoaderUtil.displayHead(activedProductViewHolder.mImgProduct, RequestConfig.buildHeadImgUrl(products.get(position).getPhotoUuid()), -1);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return products == null ? 0 : products.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds the five child views once per inflated row, so each later bind reuses them without
     * searching the view tree.
     */
    class ActivedProductViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgProduct;
        ImageView mImgIsFree;
        TextView mTvName;
        TextView mTvdesctiption;
        TextView mTvState;

        public ActivedProductViewHolder(View itemView) {
            super(itemView);
            mImgProduct = (ImageView) itemView.findViewById(R.id.img_product);
            mImgIsFree = (ImageView) itemView.findViewById(R.id.img_is_free);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvdesctiption = (TextView) itemView.findViewById(R.id.tv_description);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);

        }
    }

    /**
     * Null until setOnItemClickListener is called, and only read in onBindViewHolder.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
