/*
 * Renders the main contact screen as a RecyclerView: a variable block of header rows followed by
 * contacts grouped by letter. Position 0 is a search box whose touches go to
 * SearchTextClickListener instead of editing text, and position 1 is the department entry.
 * Positions 2 and 3 are optional directory entries whose presence and labels depend on
 * hashPermission and the stored tenant type. Every data access subtracts N_TOP_ITEM, so that count
 * must match the header rows that getItemViewType and the header bind produce. Contact rows get a
 * letter heading and a divider style from the first character of each entity's sortLetters, found
 * through the SectionIndexer methods.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 通讯录适配器
 */
public class ContactAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * Header row count, reset to 2, 3 or 4 by hashPermission; setN_TOP_ITEM changes it without
     * notifying, so a caller using it must redraw the list itself.
     */
    public int N_TOP_ITEM = 2;

    public static final int ITEM_VIEW_TYPE_SEARCH = 0;
    public static final int ITEM_VIEW_TYPE_TOP = 1;

    public static final int ITEM_VIEW_TYPE_CLASS = 2;
    public static final int ITEM_VIEW_TYPE_ITEM = 3;

    public static final int ITEM_VIEW_TYPE_TOP_2 = 5;
    private SearchTextClickListener afterTextChangedListener;
    private List<ContactEntity> data;
    private OnItemClickListener onItemClickListener;

    /**
     * Set by hashPermission; decides whether position 3 is bound as the school directory entry.
     */
    private boolean hasPermission;
    private static final String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";

    public ContactAdapter(List<ContactEntity> data) {
        this.data = data;
    }

    /**
     * The old list object is emptied before the swap, so a caller still holding it sees it
     * cleared. If the same list is passed back in, its contents are kept.
     */
    public void setData(List<ContactEntity> data) {
        if (this.data != data)
            this.data.clear();
        this.data = data;
        notifyDataSetChanged();
    }

    public int getN_TOP_ITEM() {
        return N_TOP_ITEM;
    }

    public void setN_TOP_ITEM(int n_TOP_ITEM) {
        N_TOP_ITEM = n_TOP_ITEM;
    }

    /**
     * 根据权限和租户类型设置顶部条目数
     */
    public void hashPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
        // Resulting counts: with permission, tenant type "3" gives 4 and any other type gives 3.
        // Without permission, tenant type "3" gives 3 and any other type gives 2. The stored
        // tenant type is dereferenced directly, so it must be non-null here.
        if (hasPermission) {
            if (SharePreferencesManagers.INSTANCE.getTenantType().equals("3")) {
                N_TOP_ITEM = 4;
            } else {
                N_TOP_ITEM = 3;
            }
        } else {
            N_TOP_ITEM = 2;
            if (SharePreferencesManagers.INSTANCE.getTenantType().equals("3")) {
                N_TOP_ITEM = 3;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The search row gets a gray background. View types 1, 5 and 2 all inflate
        // item_contact_top, and any other type gets the contact row layout.
        if (viewType == ITEM_VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_editview, parent, false);
            view.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_E1E3E7));
            viewHolder = new SearchViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_TOP || viewType == ITEM_VIEW_TYPE_TOP_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_top, parent, false);
            viewHolder = new TopViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_CLASS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_top, parent, false);
            viewHolder = new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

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
        // Routes by position, not by view type: 0 goes to the search overload, 1 up to N_TOP_ITEM
        // - 1 to the header overload, and the rest to contact rows. The casts only hold while this
        // split agrees with getItemViewType.
        if (position < N_TOP_ITEM) {
            if (position == 0) {
                onBindViewHolder((SearchViewHolder) holder, position);
            } else if (position == 1) {
                onBindViewHolder((TopViewHolder) holder, position);
            } else {
                onBindViewHolder((TopViewHolder) holder, position);
            }
        } else {
            onBindViewHolder((ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 headers, positions 2 and 3 are TOP_2 and 4 onward are contacts. With 3 headers,
        // only position 2 is TOP_2. With 2 headers, position 2 is already a contact row.
        if (position == 0) {
            return ITEM_VIEW_TYPE_SEARCH;
        } else if (position == 1) {
            return ITEM_VIEW_TYPE_TOP;
        } else {

            if (N_TOP_ITEM == 3) {
                if (position == 2) {
                    return ITEM_VIEW_TYPE_TOP_2;
                }
            }
            if (N_TOP_ITEM == 4) {
                if (position == 2) {
                    return ITEM_VIEW_TYPE_TOP_2;
                } else if (position == 3) {
                    return ITEM_VIEW_TYPE_TOP_2;
                } else {
                    return ITEM_VIEW_TYPE_ITEM;
                }
            } else {
                return ITEM_VIEW_TYPE_ITEM;
            }


        }

    }

    @Override
    public int getItemCount() {
        // A null list still shows the header rows; for example, 3 headers and 20 contacts give 23
        // rows.
        return data == null ? N_TOP_ITEM : data.size() + N_TOP_ITEM;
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

    class SearchViewHolder extends RecyclerView.ViewHolder {
        ClearEditText searchTxt;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchTxt = (ClearEditText) itemView.findViewById(R.id.filter_etxt);
            // Returning true consumes every touch, so the EditText's own touch handling is skipped
            // and only ACTION_DOWN calls txtClick, once per gesture. The listener field is read at
            // touch time, so a listener set after the holder exists still takes effect.
            searchTxt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (afterTextChangedListener != null) {
                            afterTextChangedListener.txtClick();
                        }
                    }
                    return true;
                }
            });


        }
    }

    /**
     * The search row needs no per-position data; its touch handling is wired once in the holder
     * constructor.
     */
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {


    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView selectorImg;
        ImageView headImg;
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


    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The contact row layout carries a selector, but this screen hides it on every row.
        holder.selectorImg.setVisibility(View.GONE);
        final ContactEntity entity = data.get(position - N_TOP_ITEM);
        holder.nameTxt.setText(entity.getName());
        holder.positionTxt.setText(entity.getPosition());

        if (StringUtils.isEmpty(entity.getPosition())) {
            holder.positionTxt.setVisibility(View.GONE);
        } else {
            holder.positionTxt.setVisibility(View.VISIBLE);
        }

        // A default head is set first and is only then replaced by a loaded image when an image id
        // exists. A recycled row therefore never keeps the previous contact's picture when this
        // contact has none.
        if (entity.getGender() == 2) {
            holder.headImg.setImageResource(R.drawable.ic_head_female_round);
        } else {
            holder.headImg.setImageResource(R.drawable.icon_head_default_round);
        }

        if (!TextUtils.isEmpty(entity.getHeadImgUrl()))
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(entity.getHeadImgUrl()), 360);

        // A letter heading shows only on the first row of its group. The section is the first char
        // of sortLetters, and getPositionForSection returns the first data index with that first
        // char. For sortLetters B, B, C, data index 1 has section B, whose first match is 0, so it
        // gets no heading. Every entity needs a non-empty sortLetters, since charAt(0) is called
        // on it.
        int section = getSectionForPosition(position - N_TOP_ITEM);
        if (position - N_TOP_ITEM == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            if (entity.getSortLetters() != null && entity.getSortLetters().length()>0)
                holder.catalog.setText(entity.getSortLetters().substring(0, 1));
            holder.catalogLine.setVisibility(View.VISIBLE);
        } else {
            holder.catalogLine.setVisibility(View.INVISIBLE);
            holder.catalog.setVisibility(View.GONE);
        }


        // The divider runs full width on the last row and on a row whose next row starts a new
        // group; otherwise it is indented. For B, B, C, index 0 is indented, and indexes 1 and 2
        // run full width.
        if (position - N_TOP_ITEM == data.size() - 1) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            int nextCataloglog = getSectionForPosition(position + 1 - N_TOP_ITEM);
            if (position - N_TOP_ITEM + 1 == getPositionForSection(nextCataloglog)) {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
            }
        }
    }

    public void onBindViewHolder(final TopViewHolder holder, final int position) {
        // Position 1 is the department entry. Position 2 is the parent directory for tenant type
        // "3" and the school directory for other types. Position 3 is a header only when
        // N_TOP_ITEM is 4, which hashPermission sets only together with hasPermission, and it
        // shows the school directory.
        if (position == 1) {

            holder.nameTxt.setText("部门");
            holder.headImg.setImageResource(R.drawable.icon_dep);

            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(0, 0, 0, 0);

        } else if (position == 2) {


            if (SharePreferencesManagers.INSTANCE.getTenantType().equals("3")) {
                holder.nameTxt.setText("家长通讯录");
                holder.headImg.setImageResource(R.drawable.icon_class);

                holder.lineLayout.setVisibility(View.VISIBLE);
                holder.lineLayout.setPadding(0, 0, 0, 0);

            } else {
                holder.nameTxt.setText("学校通讯录");
                holder.headImg.setImageResource(R.drawable.ic_my_company);

                holder.lineLayout.setVisibility(View.VISIBLE);
                holder.lineLayout.setPadding(0, 0, 0, 0);
            }
        } else if (position == 3) {
            if (hasPermission) {
                holder.nameTxt.setText("学校通讯录");
                holder.headImg.setImageResource(R.drawable.ic_my_company);

                holder.lineLayout.setVisibility(View.VISIBLE);
                holder.lineLayout.setPadding(0, 0, 0, 0);

            }
        }
    }

    private int getLineLeftPadding() {
        // The space_66 dimension is converted to whole pixels by truncation toward zero.
        int left = (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_66);
        return left;
    }


    /**
     * Receives raw adapter positions, including header rows 0 to N_TOP_ITEM - 1; subtract
     * N_TOP_ITEM to index the data.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView, int position);
    }

    /**
     * Counts contacts only, without header rows, and expects a non-null list.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Takes a data index, not an adapter position, and returns the first char of sortLetters as
     * its int code.
     */
    public int getSectionForPosition(int position) {
        return data.get(position).getSortLetters().charAt(0);
    }

    public String getSortLettersForPosition(int position) {
        return data.get(position).getSortLetters();
    }

    /**
     * Linear scan that returns the first data index whose uppercased first char equals section, or
     * -1 if none matches. Each contact row bind calls it twice, so a bind costs time proportional
     * to the list length.
     */
    public int getPositionForSection(int section) {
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
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public void setSearchTextClickListener(SearchTextClickListener listener) {
        afterTextChangedListener = listener;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Unlike setData, the previous list is left as it is; only the reference is swapped before a
     * full redraw.
     */
    public void updateListView(List<ContactEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public interface SearchTextClickListener {
        void txtClick();
    }

}
