/*
 * Shows contacts as selectable RecyclerView rows, each with a check icon that follows the
 * contact's selected flag, plus name, position text and avatar. The list is held by reference and
 * swapped through updateListView, which redraws every row. The framework's onBindViewHolder
 * attaches the optional click listener and then hands off to the typed overload that fills the
 * row.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 通讯录的适配器
 * <p/>
 */
public class SelectorInqueryAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference, not copied. getItemCount reads its size, so it must be non-null before
     * the adapter is attached.
     */
    private List<ContactEntity> data;
    private AfterTextChangedListener afterTextChangedListener;


    public SelectorInqueryAdapter(List<ContactEntity> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ItemViewHolder(view);
    }

    // 设置布局
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The click handler is set again on every bind, replacing the one a recycled view carried
        // from its previous position.
        if (onItemClickListener != null) {
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    // position is the value captured when the row was bound, so the callback
                    // reports that index even if items shift before the tap without a rebind.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        onBindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the contact count, the same value as getItemCount because this adapter has no header
     * rows.
     */
    public int getCount() {
        return data.size();
    }

    public void setAfterTextChangedListener(AfterTextChangedListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void updateListView(List<ContactEntity> data) {
        // Replaces the reference and then redraws all rows through notifyDataSetChanged, with no
        // per-item change animations.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only recycled
        // for the same position. onCreateViewHolder ignores the type and inflates the same contact
        // layout each time.
        return position;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorImg;
        ImageView headImg;
        TextView nameTxt;
        TextView positionTxt;
        TextView catalog;
        LinearLayout catalogLine, linearLayout;

        public ItemViewHolder(View view) {
            super(view);
            selectorImg = (ImageView) view.findViewById(R.id.selector_img);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            positionTxt = (TextView) view.findViewById(R.id.position_txt);
            catalog = (TextView) view.findViewById(R.id.catalog);
            catalogLine = (LinearLayout) view.findViewById(R.id.catalog_line_layout);
            linearLayout = (LinearLayout) view.findViewById(R.id.line_layout);
        }
    }

    /**
     * Every view this row uses is set on each bind because holders are recycled and would
     * otherwise keep the previous contact's state.
     */
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.selectorImg.setVisibility(View.VISIBLE);
        final ContactEntity contact = data.get(position);
        holder.nameTxt.setText(contact.getName());
        holder.positionTxt.setVisibility(View.VISIBLE);
        holder.positionTxt.setText(contact.getPosition());
        if (contact.isSelector()) {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        Logger.unwritesdd(TAG, TAG + contact.getHeadImgUrl());
        // The avatar is reset to the default first, so a recycled row starts from the default
        // image instead of the previous contact's picture.
        holder.headImg.setImageResource(R.drawable.icon_head_default);
        // Only a non-empty path is resolved through RequestConfig.buildHeadImgUrl and loaded.
        // Otherwise the default icon stays.
        if (!TextUtils.isEmpty(contact.getHeadImgUrl())) {
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(contact.getHeadImgUrl()), -1);
        }

        // The alphabetical catalog header is hidden for every row in this list.
        holder.catalog.setVisibility(View.GONE);
        holder.catalog.setVisibility(View.GONE);

        // The last row's divider spans the full width, while other rows are inset by space_14. For
        // example, with 5 contacts only position 4 gets zero padding.
        if (position == data.size() - 1) {
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        }
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates it to int.
     */
    private int getLineLeftPadding() {
        return (int) (YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14));
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(String s);
    }


}
