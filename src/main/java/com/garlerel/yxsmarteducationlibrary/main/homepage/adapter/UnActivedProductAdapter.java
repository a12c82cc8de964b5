/*
 * Shows a header row followed by one row per not-yet-activated product in a RecyclerView. The
 * constructor and updateData parse the result's product list into UnActivedProductList objects
 * through JsonUtil.getList. getItemCount and getItemViewType then map adapter positions onto that
 * list, offset by N_TOP_ITEM: position 0 is the header and position p is list entry p - 1.
 * onCreateViewHolder inflates a layout for each view type, and onBindViewHolder fills the header
 * with the activated-product count, or fills a product row with its state, free badge, name,
 * description and image. A listener set through setOnItemClickListener gets clicks on both kinds
 * of row.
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
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.db.entity.UnActivedProductListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.UnActivedProductList;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class UnActivedProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of the header count; while it is null, getItemCount returns 0 and nothing is shown.
     */
    private UnActivedProductListResult result;
    /**
     * Parsed from result, so it stays null when the constructor receives a null result.
     */
    private List<UnActivedProductList> productLists;
    /**
     * The three flag values are each 1 and are compared against a product's state, free flag and
     * due flag.
     */
    private static int STATE_TRYING = 1;
    private static int FREE = 1;
    private static int OUT_OF_TIME = 1;
    private static final int ITEM_VIEW_TYPE_HEAD = 0;
    private static final int ITEM_VIEW_TYPE_NORMAL = 1;

    public UnActivedProductAdapter(UnActivedProductListResult result) {
        this.result = result;
        if (this.result != null) {
            this.productLists = JsonUtil.getList(this.result.getUnActivedProductList(), UnActivedProductList.class);
        }
    }

    /**
     * Number of rows above the products; every product position is shifted down by this amount
     * when indexing productLists.
     */
    public static final int N_TOP_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_VIEW_TYPE_HEAD) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_more_products_head, parent, false);
            holder = new HeadViewHolder(root);
        } else if (viewType == ITEM_VIEW_TYPE_NORMAL) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_more_products, parent, false);
            holder = new UnActivedProductViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEAD) {
            //设置回调监听
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            // Reads result directly. getItemCount returns 0 for a null result, so this line runs
            // only while result is set.
            headHolder.mTvdesctiption.setText(context.getString(R.string.there_are) +
                    result.getActivedProductCount() + context.getString(R.string.prds_in_using));
        } else if (getItemViewType(position) == ITEM_VIEW_TYPE_NORMAL) {

            //设置回调监听
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }

            UnActivedProductViewHolder activedProductViewHolder = (UnActivedProductViewHolder) holder;
            int stateImg = R.drawable.ic_product_unactive;
            String state = context.getResources().getString(R.string.prd_unactive);
            // Unlike the activated list, the due flag is checked only for trying products. State 1
            // with due flag 1 shows out-of-time, state 1 with due flag 0 shows trying, and any
            // other state shows unactivated whatever the due flag is.
            if (productLists.get(position - N_TOP_ITEM).getState() == STATE_TRYING) {
                stateImg = R.drawable.ic_product_trying;
                state = context.getResources().getString(R.string.prd_trying);
                if (productLists.get(position - N_TOP_ITEM).getDueFlag() == OUT_OF_TIME) {
                    stateImg = R.drawable.ic_product_out_of_time;
                    state = context.getResources().getString(R.string.prd_out_of_time);
                }
            }

            activedProductViewHolder.mTvState.setText(state);
            activedProductViewHolder.mTvState.setBackgroundResource(stateImg);


            int free_visible = View.VISIBLE;
            if (productLists.get(position - N_TOP_ITEM).getFreeFlag() == FREE) {
                free_visible = View.VISIBLE;
            } else {
                free_visible = View.GONE;
            }

            // Every product read subtracts N_TOP_ITEM, so adapter position 3 reads productLists
            // entry 2.
            activedProductViewHolder.mTvName
                    .setText(productLists.get(position - N_TOP_ITEM).getShortName());
            activedProductViewHolder.mTvdesctiption
                    .setText(productLists.get(position - N_TOP_ITEM).getDescription());

            ImageLoaderUtil.displayHead(activedProductViewHolder.mImgProduct,
                    RequestConfig.buildHeadImgUrl(productLists.get(position - N_TOP_ITEM).getPhotoUuid()), -1);
            activedProductViewHolder.mImgIsFree.setVisibility(free_visible);
        }

    }

    @Override
    public int getItemCount() {
        // There are three cases. No result gives 0 rows. A result with a null or empty list gives
        // 1 row, the header alone. Otherwise the count is the header plus one row per product, so
        // 4 products give 5 rows.
        if (result == null) {
            return 0;
        } else if (productLists == null || productLists.isEmpty()) {
            return 1;
        } else {
            return N_TOP_ITEM + productLists.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called. It is read at bind time, so rows already bound
     * keep their earlier click behaviour until they are bound again.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class UnActivedProductViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgProduct;
        ImageView mImgIsFree;
        TextView mTvName;
        TextView mTvdesctiption;
        TextView mTvState;

        public UnActivedProductViewHolder(View itemView) {
            super(itemView);
            mImgProduct = (ImageView) itemView.findViewById(R.id.img_product);
            mImgIsFree = (ImageView) itemView.findViewById(R.id.img_is_free);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvdesctiption = (TextView) itemView.findViewById(R.id.tv_description);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);

        }
    }

    /**
     * Holds only the description text view of the header layout.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView mTvdesctiption;

        HeadViewHolder(View itemView) {
            super(itemView);
            mTvdesctiption = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }

    /**
     * Replaces the shown result, parses its product list again, then asks RecyclerView to rebind
     * every row. A null result leaves productLists untouched, but getItemCount then returns 0, so
     * no rows are shown.
     */
    public void updateData(UnActivedProductListResult result) {
        this.result = null;
        this.result = result;
        if (this.result != null) {
            if (productLists != null) {
                productLists.clear();
            }
            this.productLists = JsonUtil.getList(this.result.getUnActivedProductList(), UnActivedProductList.class);

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below N_TOP_ITEM, that is only 0, are the header; every later position is a
        // product row.
        return position < N_TOP_ITEM ? ITEM_VIEW_TYPE_HEAD : ITEM_VIEW_TYPE_NORMAL;
    }
}
