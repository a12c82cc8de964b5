/*
 * Shows search results and search-history entries in one list, with no header offset. Each
 * ContactEntity's tenantId decides the row kind: a HISTORY value of -1 gets the history layout
 * with a single name line, and any other value gets the contact layout with avatar and job
 * position. getItemViewType and the generic onBindViewHolder apply the same tenantId test, so the
 * inflated holder matches the cast for the same data. updateListView replaces the list and rebinds
 * every row.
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
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class InqueryAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ContactEntity> data;      //填充数据集
    /**
     * A tenantId equal to this value marks an entry as search history rather than a contact.
     */
    public static final int HISTORY = -1;

      /*
    定义两种不同的item 类型
     */
    private static final int TYPE_HISTORY = 1;  //搜索历史选项类型
    private static final int TYPE_NORMAL = 2;   //其它Item选项类型

    private OnItemClickListener onItemClickListener;

    private final static String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";

    public InqueryAdapter(List<ContactEntity> dataList) {
        this.data = dataList;
    }




    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        ImageView selectorImg;
        TextView nameTxt;
        TextView positionTxt;
        TextView catalog;
        LinearLayout catalogLine;
        LinearLayout linearLayout;

        public ItemViewHolder(View itemView) {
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

    class SearchItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxt;
        TextView catalog;
        LinearLayout linearLayout;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        }
    }


    /**
     * Positions are used directly as data indices. The history heading shows only when this row is
     * the first row of the whole list.
     */
    public void onBindViewHolder(InqueryAdapter.SearchItemViewHolder holder, int position) {
        ContactEntity gzjyContactEntity = data.get(position);
        holder.nameTxt.setText(gzjyContactEntity.getName());
        if (position == 0) {
            holder.catalog.setVisibility(View.VISIBLE);
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        // The last row of the list gets a full-width divider; the others are indented by space_14.
        if (position == data.size() - 1) {
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        }
    }



    /**
     * Binds a contact at the data index equal to the adapter position, since there is no header.
     */
    public void onBindViewHolder(InqueryAdapter.ItemViewHolder holder, int position) {
        holder.selectorImg.setVisibility(View.GONE);
        ContactEntity gzjyContactEntity = data.get(position);
        holder.nameTxt.setText(gzjyContactEntity.getName());
        holder.positionTxt.setText(gzjyContactEntity.getPosition());

        if (StringUtils.isEmpty(gzjyContactEntity.getPosition())) {
            holder.positionTxt.setVisibility(View.GONE);
        } else {
            holder.positionTxt.setVisibility(View.VISIBLE);
        }

        Logger.unwritesdd(TAG, TAG + gzjyContactEntity.getHeadImgUrl());

        // The avatar is made visible on every bind before its placeholder and image are set.
        holder.headImg.setVisibility(View.VISIBLE);

        // A gender value of 2 picks the female placeholder. It is set before the loader runs, so a
        // contact without an image path does not keep a recycled photo.
        if (gzjyContactEntity.getGender() == 2) {
            holder.headImg.setImageResource(R.drawable.ic_head_female_round);
        } else {
            holder.headImg.setImageResource(R.drawable.icon_head_default_round);
        }

        if (!TextUtils.isEmpty(gzjyContactEntity.getHeadImgUrl())) {
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(gzjyContactEntity.getHeadImgUrl()), 360);
        }

        // Letter headings and their lines are hidden for every search result, even though the
        // layout is shared with the letter-grouped contact list.
        holder.catalog.setVisibility(View.GONE);
        holder.catalogLine.setVisibility(View.GONE);

        if (position== data.size() - 1) {
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        }
    }


    private int getLineLeftPadding() {
        // Reads space_14 from application resources in pixels and truncates it to an int.
        return (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14);
    }

    /**
     * 选项点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * The listener is attached during binding, so rows bound before this call get it only when
     * they are rebound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HISTORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_serach, parent, false);
            return new InqueryAdapter.SearchItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            return new InqueryAdapter.ItemViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //item 点击事件响应
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    // Reports the position captured when this row was bound, which here equals the
                    // data index.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // The cast must agree with getItemViewType; both test the tenantId of the same entry.
        if (data.get(position).getTenantId() == HISTORY) {
           onBindViewHolder((InqueryAdapter.SearchItemViewHolder) holder, position);
        } else {
            onBindViewHolder((InqueryAdapter.ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getTenantId()==HISTORY ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // There are no extra rows, so an empty list shows nothing.
        return data.size();
    }

    public int getCount() {
        return data.size();
    }
    private AfterTextChangedListener afterTextChangedListener;

    public interface AfterTextChangedListener {
        void afterTextChanged(String searchStr);
    }

    public void setAfterTextChangedListener(AfterTextChangedListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    public void updateListView(List<ContactEntity> list) {
        // Replaces the list reference. notifyDataSetChanged then recomputes every view type from
        // the new tenantIds.
        this.data = list;
        notifyDataSetChanged();
    }


}
