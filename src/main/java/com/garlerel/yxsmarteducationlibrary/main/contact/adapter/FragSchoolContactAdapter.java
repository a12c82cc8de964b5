/*
 * Feeds a RecyclerView with a contact list that sits below a header row. Adapter positions are
 * offset by N_TOP_ITEM: position 0 gets the top layout with the department entry, and each later
 * position maps to data index position minus N_TOP_ITEM. The generic onBindViewHolder first
 * attaches the click listener and then dispatches to the overload that matches the holder. The
 * item overload uses getSectionForPosition and getPositionForSection to show a letter heading only
 * on the first contact of each initial, and to choose how far the divider is indented.
 * updateListView swaps in a new list and rebinds every row.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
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

/**
 * 部门
 */

public class FragSchoolContactAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * Held by reference, not copied. updateListView replaces it. A data index is the adapter
     * position minus N_TOP_ITEM.
     */
    private List<ContactEntity> data;      //填充数据集

    /**
     * 定义两种不同的item 类型
     */
    public static final int ITEM_VIEW_TYPE_TOP = 0;
    /**
     * onCreateViewHolder inflates the same header layout for this type as for ITEM_VIEW_TYPE_TOP.
     */
    public static final int ITEM_VIEW_TYPE_TOP_2 = 5;
    public static final int ITEM_VIEW_TYPE_ITEM = 3;   //Item选项类型

    /**
     * Number of rows placed before the contacts. getItemCount adds it and the item binder
     * subtracts it. getItemViewType and the dispatch in onBindViewHolder treat only position 0 as
     * a header, whatever this value is.
     */
    public int N_TOP_ITEM = 1;

    private OnItemClickListener onItemClickListener;

    private final static String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";

    public int getN_TOP_ITEM() {
        return N_TOP_ITEM;
    }

    public void setN_TOP_ITEM(int n_TOP_ITEM) {
        N_TOP_ITEM = n_TOP_ITEM;
    }

    public FragSchoolContactAdapter(List<ContactEntity> dataList) {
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


    /**
     * Binds the contact at data index position - N_TOP_ITEM. With N_TOP_ITEM 1, adapter position 3
     * shows data.get(2).
     */
    public void onBindViewHolder(FragSchoolContactAdapter.ItemViewHolder holder, int position) {
        // The selector icon in the shared item_contact layout is hidden, so these rows show no
        // selection state.
        holder.selectorImg.setVisibility(View.GONE);
        ContactEntity gzjyContactEntity = data.get(position - N_TOP_ITEM);
        holder.nameTxt.setText(gzjyContactEntity.getName());
        holder.positionTxt.setText(gzjyContactEntity.getPosition());

        if (StringUtils.isEmpty(gzjyContactEntity.getPosition())) {
            holder.positionTxt.setVisibility(View.GONE);
        } else {
            holder.positionTxt.setVisibility(View.VISIBLE);
        }

        // Logs the raw head-image path before RequestConfig turns it into a full address.
        Logger.unwritesdd(TAG, TAG + gzjyContactEntity.getHeadImgUrl());

        // A gender value of 2 picks the female placeholder and any other value picks the default
        // one. The placeholder is set before the loader runs, so a recycled holder shows a
        // placeholder instead of the previous contact's photo when this contact has no image path.
        if (gzjyContactEntity.getGender() == 2) {
            holder.headImg.setImageResource(R.drawable.ic_head_female_round);
        } else {
            holder.headImg.setImageResource(R.drawable.icon_head_default_round);
        }

        if (!TextUtils.isEmpty(gzjyContactEntity.getHeadImgUrl())) {
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(gzjyContactEntity.getHeadImgUrl()), 360);
        }

        int section = getSectionForPosition(position - N_TOP_ITEM);

        // The heading appears only when this row is the first data index with its initial. Example
        // with sort letters A, B, B: index 2 gives section 66, getPositionForSection(66) returns
        // 1, and 1 is not 2, so index 2 hides its heading.
        if (position - N_TOP_ITEM == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            if (gzjyContactEntity.getSortLetters() != null && gzjyContactEntity.getSortLetters().length() > 0) {
                // The heading shows the first character exactly as stored; only the section
                // comparison uppercases it.
                holder.catalog.setText(gzjyContactEntity.getSortLetters().substring(0, 1));
            }
            holder.catalogLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the heading line's space in the layout, while GONE removes the
            // letter text entirely.
            holder.catalogLine.setVisibility(View.INVISIBLE);
            holder.catalog.setVisibility(View.GONE);
        }

        // The last contact, and the last contact of each letter group, get a full-width divider;
        // the others are indented by space_66. Example with letters A, A, B: index 0 is followed
        // by a row in the same group, so it is indented. Index 1 is followed by B, which starts at
        // 2, so it is full width. Index 2 is the last row, so it is full width.
        if (position-N_TOP_ITEM== data.size() - 1) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            int nextSection = getSectionForPosition(position + 1 - N_TOP_ITEM);
            if (position - N_TOP_ITEM + 1 == getPositionForSection(nextSection)) {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
            }
        }
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTxt;
        LinearLayout lineLayout;

        public TopViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        }
    }


    /**
     * Fills the header only at position 0, with the department label, the department icon and a
     * full-width divider.
     */
    public void onBindViewHolder(FragSchoolContactAdapter.TopViewHolder holder, int position) {
        if (position == 0) {
            holder.nameTxt.setText("学校部门");
            holder.headImg.setImageResource(R.drawable.icon_dep);
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(0, 0, 0, 0);
        }
    }

    private int getLineLeftPadding() {
        // Reads the dimension from application resources in pixels and truncates it to an int.
        return (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_66);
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
     * The listener is attached only while rows are bound, so rows bound before this call get it
     * only when they are rebound.
     */
    public void setOnItemClickListener(FragSchoolContactAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header types inflate item_contact_top into a TopViewHolder. Every other type
        // inflates item_contact into an ItemViewHolder.
        if (viewType == ITEM_VIEW_TYPE_TOP || viewType == ITEM_VIEW_TYPE_TOP_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_top, parent, false);
            return new FragSchoolContactAdapter.TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            return new FragSchoolContactAdapter.ItemViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //item 点击事件响应
        if (onItemClickListener != null) {
            // The click reports the position captured at bind time. That is the adapter position,
            // counting the header.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        // Only position 0 goes to the header binder. The cast relies on getItemViewType having
        // given position 0 the header type.
        if (position < N_TOP_ITEM && position == 0) {
            onBindViewHolder((TopViewHolder) holder, position);
        } else {
            onBindViewHolder((FragSchoolContactAdapter.ItemViewHolder) holder, position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list still leaves the header rows in the count.
        return data == null ? N_TOP_ITEM : data.size() + N_TOP_ITEM;
    }

    public int getCount() {
        return data.size();
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the UTF-16 value of the first sort letter, uppercased. For example, "B" gives 66.
        // The position is a data index, not an adapter position.
        return data.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    public String getSortLettersForPosition(int position) {
        return data.get(position).getSortLetters();
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first data index whose uppercased initial equals section,
        // or -1 if none does. It runs for each bound row and for that row's next neighbour, so
        // binding cost grows with the list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String getAlpha(String str) {
        // Trims the string and uppercases its first character. A letter from A to Z is returned as
        // it is and anything else becomes "#". Example: " bob" gives "B" and "1x" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; sections exist only as the character codes compared above.
        return null;
    }

    private SearchTextClickListener afterTextChangedListener;

    private boolean hasPermission;

    public interface SearchTextClickListener {
        void txtClick();
    }

    public void setSearchTextClickListener(SearchTextClickListener listener) {
        this.afterTextChangedListener = listener;
    }

    public void updateListView(List<ContactEntity> list) {
        // Replaces the list reference. notifyDataSetChanged then rebinds every row, including the
        // header.
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is given the header type; every other position is a contact.
        if (position == 0) {
            return ITEM_VIEW_TYPE_TOP;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }
}
