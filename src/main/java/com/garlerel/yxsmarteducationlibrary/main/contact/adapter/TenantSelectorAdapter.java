/*
 * Builds one RecyclerView list with three kinds of rows: position 0 is a search box, the next
 * departmentList.size() positions are department rows, and the remaining positions are
 * SelectorUnit rows. getItemViewType, getItemCount and the framework's onBindViewHolder derive
 * these ranges from getTopItem() and the two list sizes. Each typed onBindViewHolder overload
 * subtracts the ranges before it to get its list index. Touching the search box calls txtClick, a
 * row tap calls onItemClick, and a tap on a department's check icon calls onImageSeletorClick,
 * each with the adapter position.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorUnit;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 * <p>
 */
public class TenantSelectorAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view types double as the row kinds: search box, department row, and selectable unit
     * row.
     */
    public final static int ITEM_VIEW_TYPE_SEARCH = 0;
    public final static int ITEM_VIEW_TYPE_TOP = 1;
    public final static int ITEM_VIEW_TYPE_ITEM = 2;
    private static final String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    private OnItemClickListener onItemClickListener;
    private List<SelectorUnit> data;
    private List<DepartmentEntity> departmentList;
    private SearchTextClickListener afterTextChangedListener;
    boolean isSideBar = true;
    boolean isDepartmentSelect = false;
    private boolean isVisibleHeader = true;
    /**
     * Number of rows before the department range, which is just the search box. Every index
     * calculation subtracts it.
     */
    private int topItem = 1;

    /**
     * A null department list is replaced with an empty one so that size() calls in the position
     * math work. data is used as given and must be non-null, because getItemCount calls
     * data.size().
     */
    public TenantSelectorAdapter(List<DepartmentEntity> departmentList, List<SelectorUnit> data, boolean isSideBar, boolean isDepartmentSelect, boolean isVisibleHeader) {
        this.data = data;
        this.departmentList = departmentList;
        this.isSideBar = isSideBar;
        this.isVisibleHeader = isVisibleHeader;
        if (departmentList == null) {
            this.departmentList = new ArrayList<>();
        }
        this.isDepartmentSelect = isDepartmentSelect;
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorImg;
        ImageView headImg;
        TextView nameTxt;
        LinearLayout lineLayout;

        public TopViewHolder(View view) {
            super(view);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            lineLayout = (LinearLayout) view.findViewById(R.id.line_layout);
            selectorImg = (ImageView) view.findViewById(R.id.selector_img);
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        ClearEditText searchTxt;

        public SearchViewHolder(View view) {
            super(view);
            searchTxt = (ClearEditText) view.findViewById(R.id.filter_etxt);
            // The field acts as a button, not a text input. Only ACTION_DOWN fires txtClick, and
            // only when a listener is set.
            searchTxt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 手指按下时触发点击回调
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (afterTextChangedListener != null) {
                            afterTextChangedListener.txtClick();
                        }
                    }
                    // Returning true consumes every touch, so the edit text's own touch handling
                    // does not run on it.
                    return true;// 消费触摸事件
                }
            });
        }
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
     * Nothing is bound here. The search row's content lives entirely in its view.
     */
    public void onBindViewHolder(SearchViewHolder holder, int position) {

    }

    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.selectorImg.setVisibility(View.VISIBLE);
        // Skips the search row and the department range. With 3 departments, position 4 maps to
        // data index 4 - 1 - 3 = 0.
        final SelectorUnit unit = data.get(position - getTopItem() - departmentList.size());
        holder.nameTxt.setText(unit.getName());

        if (unit.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        // Unit rows show the department icon, not an avatar.
        holder.headImg.setImageResource(R.drawable.icon_department);
    }

    public void onBindViewHolder(TopViewHolder holder, int position) {
        // With topItem 1, position 2 maps to departmentList index 1.
        final DepartmentEntity entity = departmentList.get(position - getTopItem());
        // The check icon is shown only when departments are selectable, but its selected or normal
        // image is set either way.
        if (isDepartmentSelect) {
            holder.selectorImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectorImg.setVisibility(View.GONE);
        }
        if (entity.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        holder.nameTxt.setText(entity.getName());
        holder.headImg.setImageResource(R.drawable.icon_department);
        // position equals departmentList.size() only for the last department row. For example,
        // with 3 departments this is position 3, whose divider gets no inset.
        if (position == departmentList.size()) {
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        }
    }

    private int getLineLeftPadding() {
        return (int) (YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_editview, parent, false);
            view.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_E1E3E7));
            // When the header is hidden, the search view is sized 0 by 0 so it takes no space.
            // Binding then also sets it to GONE.
            if (!isVisibleHeader) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                view.setLayoutParams(layoutParams);
            }
            return new SearchViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_top, parent, false);
            return new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            return new ItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Row taps report the position captured at bind time. The handler is reinstalled on every
        // bind, replacing the one a recycled view carried over.
        if (onItemClickListener != null) {
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // This dispatch mirrors getItemViewType, so each cast matches the holder type that
        // onCreateViewHolder built for that position.
        if (position < getTopItem()) {
            onBindViewHolder((SearchViewHolder) holder, position);
            if (!isVisibleHeader) {
                ((SearchViewHolder) holder).itemView.setVisibility(View.GONE);
            }
        } else if (position <= departmentList.size()) {
            // Only department rows get a separate handler on their check icon, and it reports the
            // adapter position rather than a department index.
            if (onItemClickListener != null) {
                // 点击事件
                ImageView selectorImage = (ImageView) holder.itemView.findViewById(R.id.selector_img);
                selectorImage.setOnClickListener(new View.OnClickListener() {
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
        // Position 0 is the search row, 1 through departmentList.size() are departments, and
        // anything after that is a unit row.
        if (position == 0)
            return ITEM_VIEW_TYPE_SEARCH;
        else if (position <= departmentList.size())
            return ITEM_VIEW_TYPE_TOP;
        else
            return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, 1 search row, 3 departments and 5 units give 9 rows.
        return getTopItem() + departmentList.size() + data.size();
    }

    /**
     * Counts only the units and excludes the search and department rows.
     */
    public int getCount() {
        return data.size();
    }


    /**
     * Returns the uppercase first character of the trimmed string if it is A to Z, else "#". For
     * example, " zhang" gives "Z" and "3a" gives "#". The trimmed string must be non-empty, or
     * substring throws.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public void setSearchTextClickListener(SearchTextClickListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    /**
     * Replaces the department range and redraws all rows, which also shifts every unit row's
     * position.
     */
    public void updateDepartmentListView(List<DepartmentEntity> departmentList) {
        this.departmentList = departmentList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the unit list and redraws all rows through notifyDataSetChanged.
     */
    public void updateContactListView(List<SelectorUnit> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getTopItem() {
        return topItem;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Receives the adapter position of a department row whose check icon was tapped.
         */
        void onImageSeletorClick(int position);
    }

    public interface SearchTextClickListener {
        void txtClick();
    }


}
