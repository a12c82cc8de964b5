/*
 * Lists a directory as one flat RecyclerView: an optional search header, then departments, then
 * contacts. topItem is 1 when the search header is on and 0 otherwise, and every bind turns an
 * adapter position into a list index by subtracting topItem and, for contacts, data.size(). The
 * RecyclerView onBindViewHolder sends header positions to the SearchViewHolder overload and all
 * others to the ItemViewHolder overload, which picks department or contact by position. Listeners
 * report row clicks by position, taps on the search field, and taps on a contact's right-hand text
 * with that contact's mobile number.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 通讯录Adapter<br>
 *
 */
public class DepartmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Department rows, shown first after the header; their count is the offset for contact
     * indexes.
     */
    private List<DepartmentEntity> data;
    /**
     * Contact rows, shown after all departments.
     */
    private List<ContactEntity> contactList;

    public static final int ITEM_VIEW_TYPE_SEARCH = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    private SearchTextClickListener afterTextChangedListener;
    private boolean isVisibleHeader = true;
    /**
     * Number of header rows before the list data, 1 with search and 0 without; it is the offset
     * subtracted from adapter positions.
     */
    private int topItem = 1; // 顶部搜索框
    /**
     * Controls whether department rows show their member count text.
     */
    private boolean isShowCount = false;

    private OnItemClickListener onItemClickListener;

    OnItemRightClickListener onItemRightClickListener;

    public DepartmentAdapter(List<DepartmentEntity> data, List<ContactEntity> contactList, boolean isSearch, boolean
            isShowCount) {
        super();
        this.data = data;
        this.contactList = contactList;
        if (!isSearch) {
            topItem = 0;
        }
        this.isShowCount = isShowCount;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTxt, subNameTxt;
        TextView totalCountTxt;
        TextView totalCountTxt2;
        LinearLayout dividerLine;
        RelativeLayout topBg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            subNameTxt = (TextView) itemView.findViewById(R.id.position_txt);
            totalCountTxt = (TextView) itemView.findViewById(R.id.right_count);
            totalCountTxt2 = (TextView) itemView.findViewById(R.id.right_count2);
            dividerLine = (LinearLayout) itemView.findViewById(R.id.divider);
            topBg = (RelativeLayout) itemView.findViewById(R.id.top_bg);
        }
    }

    /**
     * Worked example with topItem 1, 3 departments and 2 contacts: count is 6, position 0 is
     * search, positions 1 to 3 are departments at index 0 to 2, and position 3 hides its divider
     * as the last department. Position 4 is contact index 0 and shows the top background as the
     * first contact, and position 5 is contact index 1 and hides its divider as the last row.
     * Visibilities are reset at the start because views are recycled between both row kinds.
     */
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.topBg.setVisibility(View.GONE);
        holder.dividerLine.setVisibility(View.VISIBLE);
        DepartmentEntity departmentEntity;
        String mobile;
        if (data.size() > 0 && position < (data.size() + topItem)) {
            departmentEntity = data.get(position - topItem);
            holder.nameTxt.setText(departmentEntity.getName());
            holder.subNameTxt.setVisibility(View.GONE);
            holder.headImg.setImageResource(R.drawable.icon_dep_d);
            Drawable drawable = ResourceUtil.getDrawable(YxOaApplication.getInstance(), R.drawable
                    .icon_mine_item_right_arrow);
            // setCompoundDrawables draws nothing unless bounds are set, so they are taken from the
            // drawable's own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.totalCountTxt2.setCompoundDrawables(null, null, drawable, null);

            // The member count is formatted into the department_count string resource.
            String str = String.format(YxOaApplication.getInstance().getString(R.string.department_count),
                    departmentEntity.getCount());
            holder.totalCountTxt2.setCompoundDrawablePadding((int) YxOaApplication.getInstance().getResources().getDimension(com.garlerel.image.R.dimen.space_8));
            holder.totalCountTxt2.setText(str);
            holder.totalCountTxt2.setVisibility(View.VISIBLE);
            holder.totalCountTxt.setVisibility(View.INVISIBLE);
            if (isShowCount) {
                holder.totalCountTxt2.setVisibility(View.VISIBLE);
            } else {
                holder.totalCountTxt2.setVisibility(View.INVISIBLE);
            }
            if (position == (data.size() + topItem - 1)) {
                holder.dividerLine.setVisibility(View.INVISIBLE);
            }
        } else { // 非部门项时，显示联系人
            ContactEntity entity;
            // Without departments, the contact index only removes the header offset and the top
            // background stays hidden.
            if (data.size() <= 0) { // 无部门时，不显示头部topbg
                entity = contactList.get(position - topItem);
            } else {
                if (contactList.size() > 0 && position - topItem - data.size() == 0) {
                    // 显示头部topbg
                    holder.topBg.setVisibility(View.VISIBLE);
                }
                entity = contactList.get(position - topItem - data.size());
            }
            if (position == (getItemCount() - 1)) {
                holder.dividerLine.setVisibility(View.INVISIBLE);
            }
            holder.nameTxt.setText(entity.getName());
            holder.subNameTxt.setText(entity.getPosition());
            if (StringUtils.isEmpty(entity.getPosition())) {
                holder.subNameTxt.setVisibility(View.GONE);
            } else {
                holder.subNameTxt.setVisibility(View.VISIBLE);
            }
            // Gender 2 gets the female default head; any other value gets the generic one. A
            // remote head image then loads over it when a URL exists.
            if (entity.getGender() == 2) {
                holder.headImg.setImageResource(R.drawable.ic_head_female_round);
            } else {
                holder.headImg.setImageResource(R.drawable.icon_head_default_round); // 首先显示默认头像
            }
            if (entity.getHeadImgUrl() != null && entity.getHeadImgUrl().length() > 0)
                ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(entity.getHeadImgUrl()),
                        360);
            holder.totalCountTxt2.setVisibility(View.INVISIBLE);
            holder.totalCountTxt.setVisibility(View.VISIBLE);
            // The mobile number is captured per row, so the right-hand tap reports the number of
            // the contact bound here.
            mobile = entity.getMobile();
            // The right-hand listener is only attached if it was set before binding; setting it
            // later affects rows only after they are rebound.
            if (onItemRightClickListener != null) {
                holder.totalCountTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemRightClickListener.onRithContentClick(mobile);
                    }
                });
            }
        }
    }

    /**
     * Header holder whose edit field acts as a button rather than taking input.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        ClearEditText searchTxt;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchTxt = (ClearEditText) itemView.findViewById(R.id.filter_etxt);
            searchTxt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (afterTextChangedListener != null)
                            afterTextChangedListener.txtClick();
                    }
                    // Returning true consumes every touch, so the field does not take focus from
                    // taps; only ACTION_DOWN calls txtClick.
                    return true;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Positions below topItem get the search layout with a grey background; all others share
     * item_department for both departments and contacts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_editview, parent, false);
            view.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_E1E3E7));
            return new SearchViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        if (position < topItem) {
            SearchViewHolder viewHolder = (SearchViewHolder) holder;
            onBindViewHolder(viewHolder, position);
            if (!isVisibleHeader) {
                viewHolder.itemView.setVisibility(View.GONE);
            }
        } else
            onBindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < topItem) {
            return ITEM_VIEW_TYPE_SEARCH;
        }
        return ITEM_VIEW_TYPE_ITEM;
    }

    /**
     * Returns only topItem when both lists are null; otherwise it is departments plus contacts
     * plus the header row.
     */
    @Override
    public int getItemCount() {
        if (data == null && contactList == null) {
            return topItem;
        }
        return data.size() + contactList.size() + topItem;
    }

    /**
     * Returns only the department count, not the adapter's row count.
     */
    public int getCount() {
        return data.size();
    }

    public void setSearchTextClickListener(SearchTextClickListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    public void setOnItemRightClickListener(OnItemRightClickListener onItemRightClickListener) {
        this.onItemRightClickListener = onItemRightClickListener;
    }

    /**
     * Replaces both lists and redraws all rows; topItem stays the same.
     */
    public void updateListView(List<DepartmentEntity> deps, List<ContactEntity> contacts) {
        this.data = deps;
        this.contactList = contacts;
        notifyDataSetChanged();
    }

    /**
     * Binds nothing; the header has no per-position data.
     */
    public void onBindViewHolder(SearchViewHolder holder, int position) {
    }

    /**
     * Header offset that callers subtract from an adapter position to get a list index.
     */
    public int getTopItem() {
        return topItem;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView, int position);
    }

    public interface SearchTextClickListener {
        void txtClick();
    }

    public interface OnItemRightClickListener {
        void onRithContentClick(String value);
    }
}
