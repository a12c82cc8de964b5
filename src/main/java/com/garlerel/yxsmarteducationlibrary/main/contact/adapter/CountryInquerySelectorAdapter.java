/*
 * Shows a list of ContactEntity rows with a selection icon, followed by a "load more" footer row
 * whenever loading is not marked finished. The footer always sits at position data.size(), so
 * getItemCount, getItemViewType and onBindViewHolder all use getLoadMoreItemPosition to tell the
 * footer apart from contact rows. Callers switch the footer with showLoadMoreItem and
 * hideLoadMoreItem, swap the list with updateAllData or addData, and refresh one row with
 * updateItemData after changing its selection flag. In tenant-selection mode every row shows the
 * company icon instead of the contact's head image.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表适配器
 *
 */
public class CountryInquerySelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ContactAdapter>>>>>>>>>>";
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private static final int ITEM_VIEW_TYPE_LOAD_MORE = 1;
    private List<ContactEntity> data;
    /**
     * False means the footer row is counted and shown after the contacts; true removes it from
     * getItemCount.
     */
    private boolean isLoadFinish = false;
    /**
     * Number of extra rows added to the count while loading is not finished; the footer is that
     * single row.
     */
    private int NUM_BOTTOM_ITEM = 1;
    private OnItemClickListener onItemClickListener;

    /**
     * When true, rows skip loading the remote head image and show the company icon instead.
     */
    private boolean isSelectingTenant = false;

    public CountryInquerySelectorAdapter(List<ContactEntity> data) {
        this.data = data;
    }

    public void setIsSelectingTenant(boolean bool){
        isSelectingTenant = bool;
    }

    /**
     * Replaces the whole list and redraws everything; the footer position moves with the new size.
     */
    public void updateAllData(List<ContactEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void updateItemData(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Replaces the list rather than appending to it, so callers pass the full list including old
     * rows. The inserted range runs from the old footer position to the new one: 10 old rows and a
     * 25-row list give an insert at 10 of 15 rows, and the footer shifts from 10 to 25. A null
     * list becomes empty.
     */
    public void addData(List<ContactEntity> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        int loadMorePosition = getLoadMoreItemPosition();
        data = list;
        int newLoadMorePosition = getLoadMoreItemPosition();
        if (isLoadFinish) {
            notifyItemRangeInserted(loadMorePosition, newLoadMorePosition - loadMorePosition);
        } else {
            notifyItemRangeInserted(loadMorePosition, newLoadMorePosition - loadMorePosition);
        }
    }

    /**
     * Only flips the flag; the footer row appears or disappears the next time RecyclerView reads
     * getItemCount, such as after a notify call.
     */
    public void hideLoadMoreItem() {
        setLoadFinish(true);
    }

    public void showLoadMoreItem() {
        setLoadFinish(false);
    }

    private void setLoadFinish(boolean isFinish) {
        isLoadFinish = isFinish;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE_NORMAL: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                return new NormalViewHolder(view);
            }
            case ITEM_VIEW_TYPE_LOAD_MORE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            }
            default:
                return null;
        }
    }

    /**
     * The click listener captures the position at bind time and is also set on the footer row, so
     * a footer click reports position data.size().
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // When loading is finished the count equals data.size(), so no position reaches this
        // branch and every row binds as a contact.
        if (position == getLoadMoreItemPosition()) {
            onBindLoadMoreViewHolder((LoadMoreViewHolder) holder, position);
        } else {
            onBindNormalViewHolder((NormalViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == getLoadMoreItemPosition()? ITEM_VIEW_TYPE_LOAD_MORE: ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * With 10 contacts and loading not finished this returns 11, and position 10 is the footer.
     */
    @Override
    public int getItemCount() {
        return isLoadFinish ? data.size() : data.size() + NUM_BOTTOM_ITEM;
    }

    private int getLoadMoreItemPosition() {
        return data.size();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorImg;
        ImageView headImg;
        TextView nameTxt, positionTxt;
        TextView catalog;
        LinearLayout catalogLine;
        LinearLayout linearLayout;

        public NormalViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            positionTxt = (TextView) itemView.findViewById(R.id.position_txt);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            catalogLine = (LinearLayout) itemView.findViewById(R.id.catalog_line_layout);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        }
    }

    /**
     * Each bind resets the icon, head image and padding, so a recycled view never keeps the
     * previous contact's state.
     */
    private void onBindNormalViewHolder(NormalViewHolder holder, int position) {
        holder.selectorImg.setVisibility(View.VISIBLE);
        ContactEntity entity = data.get(position);
        holder.nameTxt.setText(entity.getName());
        holder.positionTxt.setVisibility(View.VISIBLE);
        holder.positionTxt.setText(entity.getPosition());
        if(entity.isSelector()){
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        }else{
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        // The default head is set first so the slot is not empty while the remote image loads, and
        // so contacts without a URL replace a recycled image.
        holder.headImg.setImageResource(R.drawable.icon_head_default); // 首先显示默认头像
        if (!isSelectingTenant && !TextUtils.isEmpty(entity.getHeadImgUrl())) {
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(entity.getHeadImgUrl()), -1);
        }
        // Applied after the remote-load branch so that tenant rows always end with the company
        // icon.
        if(isSelectingTenant){
            holder.headImg.setImageResource(R.drawable.ic_my_company); // 我的企业显示图片
        }

        holder.catalog.setVisibility(View.GONE);
        holder.catalog.setVisibility(View.GONE);

        // The last contact row gets no left inset on its line layout; every other row is inset by
        // space_14.
        if (position == data.size() - 1) {
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;
        TextView mTvLoadMore;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            mTvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
        }
    }

    /**
     * The footer always shows the spinner and the load-more text; it has no separate finished
     * state.
     */
    private void onBindLoadMoreViewHolder(LoadMoreViewHolder holder, int position) {
        holder.mProgressBar.setVisibility(View.VISIBLE);
        holder.mTvLoadMore.setText(YxOaApplication.getInstance().getResources().getText(R.string.load_more));
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * 分割线左边预留间距
     */
    private int getLineLeftPadding() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        return (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14);
    }
}
