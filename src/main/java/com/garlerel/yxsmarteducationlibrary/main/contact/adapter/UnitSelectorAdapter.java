/*
 * Backs a RecyclerView that lists, in order, an optional search row, the department rows and then
 * the contact rows, and implements SectionIndexer over the contacts' sort letters. getItemViewType
 * and the generic onBindViewHolder split adapter positions into these three ranges using topItem
 * (1 with the header, 0 without) and departmentList.size(). They then pass each holder to a typed
 * onBindViewHolder overload, which subtracts those offsets to index its own list. Contact rows use
 * getSectionForPosition and getPositionForSection to put a letter heading on the first contact of
 * each letter and to choose full or indented divider lines. Callers swap lists through the update
 * methods, which refresh the whole list, and receive clicks through the listener interfaces.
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
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表adapter
 */

public class UnitSelectorAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * Contacts shown after the departments; may be null, which getItemCount counts as zero rows.
     * Their order decides the letter headings, since a heading goes on the first entry with a
     * given first letter.
     */
    private List<ContactEntity> data;
    /**
     * Departments shown between the search row and the contacts; the constructor replaces null
     * with an empty list.
     */
    private List<DepartmentEntity> departmentList;
    private SearchTextClickListener afterTextChangedListener;
    public static final int ITEM_VIEW_TYPE_SEARCH = 0;
    public static final int ITEM_VIEW_TYPE_TOP = 1;
    public static final int ITEM_VIEW_TYPE_ITEM = 2;
    public static final int N_TOP_ITEM = 2;
    private static final String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    /**
     * When false, letter headings are hidden on every contact row, even where a new letter starts.
     */
    boolean isSideBar = true;
    /**
     * Shows the selection icon on department rows.
     */
    boolean isDepartmentSelect = false;
    private boolean isVisibleHeader = true;//是否显示上半部分
    /**
     * Number of rows before the departments: 1 for the search row, 0 when the header is hidden.
     * Every position offset in this class subtracts it.
     */
    private int topItem = 1;


    /**
     * Company mode: contact rows show only a centered name and fall back to a company icon when
     * there is no head image URL.
     */
    private boolean isSelectingTenant = false;

    public void setIsSelectingTenant(boolean isSelectingTenant) {
        this.isSelectingTenant = isSelectingTenant;
    }

    /**
     * @param isSideBar        是否要侧边栏功能
     */
    public UnitSelectorAdapter(List<DepartmentEntity> departmentList, List<ContactEntity> data, boolean isSideBar, boolean isDepartmentSelect, boolean isVisibleHeader) {
        // data is kept as given and may stay null; only the department list gets an empty default.
        this.data = data;
        this.departmentList = departmentList;
        this.isSideBar = isSideBar;
        this.isVisibleHeader = isVisibleHeader;
        if (this.departmentList == null) {
            this.departmentList = new ArrayList<>();
        }
        this.isDepartmentSelect = isDepartmentSelect;
        // Setting topItem to 0 takes the search row out of the position ranges entirely, so
        // departments start at position 0.
        if (!isVisibleHeader) {
            topItem = 0;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type comes from getItemViewType; any value other than search or department gets the
        // contact layout.
        if (viewType == ITEM_VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_click, parent, false);
            view.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_E1E3E7));
            if (!isVisibleHeader) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                view.setLayoutParams(layoutParams);
            }
            SearchViewHolder holder = new SearchViewHolder(view);
            return holder;
        } else if (viewType == ITEM_VIEW_TYPE_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_top, parent, false);
            TopViewHolder holder = new TopViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }
    }

    /**
     * 搜索
     */
    public void onBindViewHolder(SearchViewHolder holder, int position) {
    }

    /**
     * 系统部门
     */
    public void onBindViewHolder(TopViewHolder holder, int position) {
        // Adapter position minus the search row gives the department index; e.g. with the header
        // and 3 departments, positions 1 to 3 map to indexes 0 to 2.
        final DepartmentEntity entity = departmentList.get(position - getTopItem());
        // Visibility and image are both set on every bind because holders are reused across rows.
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
        // With the search row present, the last department sits at position departmentList.size()
        // (3 departments → position 3) and gets a full-width divider; the others get a divider
        // indented by space_14.
        if (position == departmentList.size()) {
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        }
    }

    /**
     * Dimension read in pixels and truncated to int, used as the left padding of indented
     * dividers.
     */
    private int getLineLeftPadding() {
        return (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14);
    }

    /**
     * 联系人
     */
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.selectorImg.setVisibility(View.VISIBLE);
        // Both offsets are removed to reach the contact index; e.g. header on, 3 departments,
        // position 6 → data index 2.
        final ContactEntity entity = data.get(position - getTopItem() - departmentList.size());
        holder.nameTxt.setText(entity.getName());
        holder.nameCenterTxt.setText(entity.getName());

        // A non-empty decorated name takes the place of the position text.
        if (entity.getDecorateName() != null && entity.getDecorateName().length() > 0) {
            holder.positionTxt.setText(entity.getDecorateName());
        } else {
            holder.positionTxt.setText(entity.getPosition());
        }
        if (entity.isSelector()) {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        Logger.unwritesdd(TAG, TAG + entity.getHeadImgUrl());
        // The default avatar is set first so a recycled holder does not keep the previous row's
        // image; when a URL is present it is built into a full address and loaded over the
        // default.
        holder.headImg.setImageResource(R.drawable.icon_head_default);

        if (!TextUtils.isEmpty(entity.getHeadImgUrl())) {
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(entity.getHeadImgUrl()), -1);
        }

        // Every visibility is set in both branches, since holders are reused and the mode can
        // change through setIsSelectingTenant.
        if (isSelectingTenant) {//公司一览
            if (TextUtils.isEmpty(entity.getHeadImgUrl())) {
                holder.headImg.setImageResource(R.drawable.ic_my_company);
            }
            holder.positionTxt.setVisibility(View.GONE);
            holder.nameTxt.setVisibility(View.GONE);
            holder.nameCenterTxt.setVisibility(View.VISIBLE);
        } else {//联系人一览,普通情况显示处理
            holder.positionTxt.setVisibility(View.VISIBLE);
            holder.nameTxt.setVisibility(View.VISIBLE);
            holder.nameCenterTxt.setVisibility(View.GONE);
        }

        //根据position获取分类的首字母的Char ascii的值
        int section = getSectionForPosition(position - getTopItem() - departmentList.size());

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position - getTopItem() - departmentList.size() == getPositionForSection(section)) {
            // Example: sort letters A, A, B at indexes 0 to 2; index 2 has section 'B' (66), and
            // the first index starting with B is 2, so it shows heading "B"; index 1 has section
            // 'A', whose first index is 0, so it shows none.
            holder.catalog.setVisibility(View.VISIBLE);
            // Only a non-empty sort string sets the heading text, using its first character.
            if (entity.getSortLetters() != null && entity.getSortLetters().length() > 0) {
                holder.catalog.setText(entity.getSortLetters().substring(0, 1));
            }
            holder.catalogLine.setVisibility(View.VISIBLE);
        } else {
            holder.catalog.setVisibility(View.GONE);
            holder.catalogLine.setVisibility(View.INVISIBLE);
        }
        // Runs after the heading logic so the side-bar switch overrides it.
        if (!isSideBar) {
            holder.catalog.setVisibility(View.GONE);
            holder.catalogLine.setVisibility(View.INVISIBLE);
        }
        // The divider under the last contact is full width.
        if (position - getTopItem() - departmentList.size() == data.size() - 1) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {
            // Otherwise the divider is full width when the next contact starts a new letter group,
            // and indented by space_14 when the next contact shares this one's letter.
            int section2 = getSectionForPosition(position + 1 - getTopItem() - departmentList.size());

            if (position - getTopItem() - departmentList.size() + 1 == getPositionForSection(section2)) {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Row click listeners are attached during binding only if a listener is already set, so
        // setOnItemClickListener has to be called before rows are bound. The reported position is
        // the one captured at bind time and includes the search row and departments.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // These ranges match getItemViewType, so each cast fits the holder created for that
        // position.
        if (position < getTopItem()) {//ITEM_VIEW_TYPE_SEARCH
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            onBindViewHolder(searchViewHolder, position);
            if (!isVisibleHeader) {
                searchViewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (position < departmentList.size() + getTopItem()) {//ITEM_VIEW_TYPE_TOP
            // A tap on a department's selection icon reports the adapter position, not the
            // department index; the receiver must subtract getTopItem() and nothing else to reach
            // the department.
            if (onItemClickListener != null) {
                View topItem = holder.itemView;
                ImageView imageView = topItem.findViewById(R.id.selector_img);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageSeletorClick(position);
                    }
                });
            }
            onBindViewHolder((TopViewHolder) holder, position);
        } else {//ITEM_VIEW_TYPE_ITEM
            onBindViewHolder((ItemViewHolder) holder, position);
        }
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Both methods report adapter positions, which count the search row and the departments.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);

        public void onImageSeletorClick(int postion);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returning true consumes every touch on the filter field, so the field does not handle the
     * touch itself; only ACTION_DOWN calls txtClick, once per gesture.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.filter_etxt).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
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

    class TopViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorImg;
        ImageView headImg;
        TextView nameTxt;
        LinearLayout lineLayout;

        public TopViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTxt;
        TextView positionTxt;
        TextView nameCenterTxt;
        TextView catalog;
        LinearLayout catalogLine;
        ImageView selectorImg;
        LinearLayout linearLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            nameCenterTxt = (TextView) itemView.findViewById(R.id.name_center_txt);
            positionTxt = (TextView) itemView.findViewById(R.id.position_txt);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            catalogLine = (LinearLayout) itemView.findViewById(R.id.catalog_line_layout);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example with the header on and 3 departments: position 0 is the search row, 1 to 3 are
        // departments, 4 and above are contacts.
        if (position < topItem) {
            return ITEM_VIEW_TYPE_SEARCH;
        } else if (position < departmentList.size() + topItem) {
            return ITEM_VIEW_TYPE_TOP;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    /**
     * 搜索栏、部门与联系人的总数
     */
    @Override
    public int getItemCount() {
        // A null list adds no rows, and the search row count is always included.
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
     * 获取数据总数
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the first character of the contact's sort letters as its char code (e.g. 'B' → 66),
     * or 0 when they are null; position here is a data index, not an adapter position.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (data.get(position).getSortLetters() != null) {
            return data.get(position).getSortLetters().charAt(0);
        }
        return 0;
    }

    public String getSortLettersForPosition(int position) {
        return data.get(position).getSortLetters();
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; lookups go through the two position methods instead.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first contact whose uppercased first sort letter equals section,
        // returning -1 when none matches. The heading and divider logic above assumes contacts
        // with the same letter sit together.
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
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // The string is trimmed first, so it needs at least one non-blank character; e.g. " zhang"
        // → "Z", "张" → "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Receives the touch-down on the search field of the header row.
     */
    public void setSearchTextClickListener(SearchTextClickListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    public interface SearchTextClickListener {
        void txtClick();
    }

    /**
     * 更新部门
     *
     * @param departmentList 部门信息
     */
    public void updateDepartmentListView(List<DepartmentEntity> departmentList) {
        // The list is stored as given and the whole list refreshes, which moves every contact
        // position by the new department count.
        this.departmentList = departmentList;
        this.notifyDataSetChanged();
    }

    /**
     * 更新联系人
     *
     * @param list 联系人信息
     */
    public void updateContactListView(List<ContactEntity> list) {
        // Stored as given; a null list shows no contact rows.
        this.data = list;
        this.notifyDataSetChanged();
    }


    public int getTopItem() {
        // Offset that callers subtract from the adapter positions the listeners report to get back
        // to list indexes.
        return topItem;
    }
}
