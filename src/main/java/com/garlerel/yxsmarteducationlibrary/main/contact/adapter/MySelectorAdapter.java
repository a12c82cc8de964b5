/*
 * Builds one RecyclerView list for picking people. Adapter position 0 is a search row, the next
 * departmentList.size() positions are department rows, and the rest are contact rows. The adapter
 * also answers section lookups by each contact's first sort letter. getItemViewType picks the row
 * kind from the position and the department count, onCreateViewHolder inflates the matching
 * layout, and the general onBindViewHolder attaches click callbacks before handing off to a typed
 * bind overload. The contact bind turns the adapter position into a data index and uses
 * getSectionForPosition and getPositionForSection to decide letter headers and divider indents.
 * The update methods swap in new lists and redraw the whole list.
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

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员联系人使用
 ***/
public class MySelectorAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * These are the view types returned by getItemViewType; onCreateViewHolder treats any value
     * other than the first two as a contact row.
     */
    public final static int ITEM_VIEW_TYPE_SEARCH = 0;  //搜索
    public final static int ITEM_VIEW_TYPE_TOP = 1;     //部门category
    public final static int ITEM_VIEW_TYPE_ITEM = 2;     //联系人item

    /**
     * Contacts are indexed by adapter position minus getTopItem() minus the department count. Rows
     * sharing a first letter should be adjacent, since a letter header is drawn only at the first
     * data index that has that letter.
     */
    private List<ContactEntity> data;     //页面展示的内容
    /**
     * Department rows fill adapter positions 1 through this list's size. The constructor replaces
     * null with an empty list, but updateDepartmentListView stores whatever it is given.
     */
    private List<DepartmentEntity> departmentList;     //部门
    private OnItemClickListener onItemClickListener;

    private SearchTextClickListener afterTextChangedListener;    //点击搜索输入框的监听事件

    private static final String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    /**
     * When false, every contact row hides its letter header, overriding the section check.
     */
    boolean isSideBar = true; //是否显示索引侧边栏
    boolean isDepartmentSelect = false; //部门是否可选
    /**
     * When false, the search row keeps its position but is shrunk to zero size and set GONE.
     */
    private boolean isVisibleHeader = true;

    /**
     * Number of rows ahead of the departments. getItemViewType hard-codes the search row at
     * position 0, so changing this value also means changing that method.
     */
    private int topItem = 1; //搜索头部占用的条目数

    public int getTopItem() {
        return topItem;
    }

    private MySelectorAdapter() {

    }

    /**
     * Keeps references to the passed lists without copying them, so a caller's later changes
     * appear after a notify call.
     */
    public MySelectorAdapter(List<DepartmentEntity> departmentList, List<ContactEntity> data, boolean isSideBar,
                             boolean isDepartmentSelect, boolean isVisibleHeader) {
        this.data = data;
        this.departmentList = departmentList;
        this.isSideBar = isSideBar;
        this.isVisibleHeader = isVisibleHeader;
        if (departmentList == null) {
            this.departmentList = new ArrayList<>();
        }
        this.isDepartmentSelect = isDepartmentSelect;
    }

    /**
     * Holder for a contact row: selector icon, avatar, name and position text, the letter header
     * with its line, and the bottom divider whose left padding is set per row.
     */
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
            selectorImg = itemView.findViewById(R.id.selector_img);
            headImg = itemView.findViewById(R.id.head_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            positionTxt = itemView.findViewById(R.id.position_txt);
            catalog = itemView.findViewById(R.id.catalog);
            catalogLine = itemView.findViewById(R.id.catalog_line_layout);
            linearLayout = itemView.findViewById(R.id.line_layout);
        }
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTxt;
        LinearLayout lineLayout;
        ImageView selectorImg;

        public TopViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            lineLayout = itemView.findViewById(R.id.line_layout);
            selectorImg = itemView.findViewById(R.id.selector_img);
        }
    }

    public void onBindViewHolder(SearchViewHolder holder, final int position) {
    }

    private void onBindViewHolder(TopViewHolder holder, final int position) {
    }

    /**
     * Binds one contact. The data index is the position minus getTopItem() minus the department
     * count; with one search row and two departments, adapter position 5 reads data index 2.
     */
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.selectorImg.setVisibility(View.VISIBLE);
        final ContactEntity item = data.get(position - getTopItem() - departmentList.size());

        holder.nameTxt.setText(item.getName());
        holder.positionTxt.setText(item.getPosition());

        // The icon follows the entity's own selection flag, so selection state lives in each
        // ContactEntity rather than in the adapter.
        if (item.isSelector()) {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }

        Logger.unwritesdd(TAG, TAG + (item.getHeadImgUrl()));
        // The default avatar is set first so a recycled holder does not keep the previous
        // contact's picture when this contact has no URL.
        holder.headImg.setImageResource(R.drawable.icon_head_default);
        if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(item.getHeadImgUrl()), -1);
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position - getTopItem() - departmentList.size());

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position - getTopItem() - departmentList.size() == getPositionForSection(section)) {
            // This is the first occurrence of the letter. For sort letters A, A, B the sections
            // are 65, 65, 66: data indexes 0 and 2 are first occurrences and show A and B, while
            // index 1 hides its header.
            holder.catalog.setVisibility(View.VISIBLE);
            // Only the first character of the sort letters is shown as the header text.
            if (item.getSortLetters() != null && item.getSortLetters().length() > 0) {
                holder.catalog.setText(item.getSortLetters().substring(0, 1));
            }
            holder.catalogLine.setVisibility(View.VISIBLE);
        } else {
            holder.catalog.setVisibility(View.GONE);
            // INVISIBLE keeps the header line's layout space while hiding it, unlike GONE on the
            // catalog text.
            holder.catalogLine.setVisibility(View.INVISIBLE);
        }

        // With the side bar off, headers are hidden on every row no matter what the section check
        // decided.
        if (!isSideBar) {
            holder.catalog.setVisibility(View.GONE);
            holder.catalogLine.setVisibility(View.INVISIBLE);
        }

        //最后一行及分类末行的分隔线不缩进
        if (position - getTopItem() - departmentList.size() == data.size() - 1) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            // Any other row looks at the next contact. If the next contact starts a new letter
            // run, as when this row is the last A before a B, the divider is drawn full width;
            // otherwise it is indented by getLineLeftPadding().
            int nextSection = getSectionForPosition(position + 1 - getTopItem() - departmentList.size());
            if (position - getTopItem() - departmentList.size() + 1 == getPositionForSection(nextSection)) {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
            }
        }


    }

    //分隔线左边距
    private int getLineLeftPadding() {
        // Reads the dimension in pixels from the application's resources and truncates it to an
        // int.
        return (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_editview, parent, false);
            // The search row always gets a fixed gray background.
            view.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_E1E3E7));
            // Zero width and height hide the row without removing it from the positions, so
            // department and contact offsets stay the same.
            if (!isVisibleHeader) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                view.setLayoutParams(layoutParams);
            }
            holder = new SearchViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_top, parent, false);
            holder = new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    /**
     * Attaches click handling, then dispatches by position ranges that match getItemViewType:
     * below getTopItem() is the search row, up to the department count is a department row, and
     * anything else is a contact.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //点击事件
        if (onItemClickListener != null) {
            // The listener is set again on every bind and passes the position captured at bind
            // time. That is an adapter position, which includes the search-row offset.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        if (position < getTopItem()) {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            onBindViewHolder(searchViewHolder, position);
            // Hiding the row at bind time pairs with the zero-size layout set in
            // onCreateViewHolder.
            if (!isVisibleHeader) {
                searchViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (position <= departmentList.size()) {
            // Department rows send taps on their selector icon to a separate callback with the
            // adapter position; the department index is that position minus getTopItem().
            if (onItemClickListener != null) {
                ImageView topSelectImg = holder.itemView.findViewById(R.id.selector_img);
                topSelectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageSeletorClick(position);
                    }
                });
            }
            onBindViewHolder((TopViewHolder) holder, position);
        } else {
            onBindViewHolder((ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the search row. With three departments, positions 1 to 3 are departments
        // and positions from 4 onward are contacts.
        if (position == 0) {
            return ITEM_VIEW_TYPE_SEARCH;
        }
        if (position <= departmentList.size()) {
            return ITEM_VIEW_TYPE_TOP;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    /**
     * Replaces the reference without copying and rebinds every row; contact positions shift when
     * the department count changes.
     */
    public void updateDepartmentListView(List<DepartmentEntity> list) {
        this.departmentList = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contact list reference without copying and rebinds every row.
     */
    public void updateContactListView(List<ContactEntity> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * The search row is counted even when hidden, and a null list counts as empty. For example, 2
     * departments and 10 contacts give 13 rows.
     */
    @Override
    public int getItemCount() {
        if (data == null && departmentList == null) {
            return getTopItem();
        } else if (data == null && departmentList != null) {
            return getTopItem() + departmentList.size();
        } else if (data != null && departmentList == null) {
            return getTopItem() + data.size();
        } else {
            return getTopItem() + data.size() + departmentList.size();
        }
    }

    /**
     * Both callbacks receive adapter positions, not list indexes.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onImageSeletorClick(int position);
    }

    public static interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Counts contacts only, leaving out the search and department rows, and bounds the loop in the
     * section lookup.
     */
    public int getCount() {
        return data.size();
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the start, comparing each upper-cased first sort letter with the section
        // code, and returns the first matching data index or -1. Every contact needs non-empty
        // sort letters, or charAt throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // The first char widens to its int code, so 'B' gives 66. The argument is a data index,
        // not an adapter position.
        return data.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据ListView当前位置获取对应分类首字母
     */
    public String getSortLettersForPosition(int position) {
        // Takes a data index and returns the whole sort string, not just its first letter.
        return data.get(position).getSortLetters();
    }

    /**
     * 获取字符串首字母
     */
    private String getAlpha(String str) {
        // Trims the string, takes its first character and upper-cases it; anything outside A to Z,
        // such as a digit, maps to "#". A blank string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public static interface SearchTextClickListener {
        void txtClick();
    }

    /**
     * Holds the search box; touching it forwards to afterTextChangedListener instead of letting
     * the user type here.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        ClearEditText searchTxt;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchTxt = itemView.findViewById(R.id.filter_etxt);
            searchTxt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN fires the callback, so one tap calls txtClick once.
                    // Returning true consumes every touch, so the field itself does not react.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
     * The listener is read at touch time, so setting it after the holders exist still takes
     * effect.
     */
    public void setSearchTextClickListener(SearchTextClickListener listener) {
        this.afterTextChangedListener = listener;
    }
}
