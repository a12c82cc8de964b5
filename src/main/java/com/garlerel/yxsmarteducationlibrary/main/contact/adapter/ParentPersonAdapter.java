/*
 * Shows a class's parents as a selectable list headed by a select-all row. Adapter position 0 is
 * the header, and positions from 1 onward map to data index position minus N_TOP_ITEM; with no
 * parents, the header is not shown either. The general onBindViewHolder attaches row and
 * selector-icon callbacks and hands off to a typed bind overload. Each parent's selection is read
 * from its ParentsBean and the header's from the isSelectAll flag, and updateListView replaces
 * both before a full redraw.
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
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class ParentPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static int ITEM_VIEW_TYPE_SELECT_ALL = 0;  //全选框
    public final static int ITEM_VIEW_TYPE = 1;    //家长item
    /**
     * Number of header rows ahead of the parents; every data index is the adapter position minus
     * this.
     */
    public final static int N_TOP_ITEM = 1;    //头布局
    private List<ParentsBean> data;
    /**
     * Only the header's icon reads this flag; updateListView is the only way it changes after
     * construction.
     */
    boolean isSelectAll;
    private OnItemClickListener onItemClickListener;


    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorImg;
        ImageView headImg;
        TextView nameTxt;
        TextView parentNameTxt;
        View topDivider;
        LinearLayout topLineLayout;
        LinearLayout lineLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectorImg = itemView.findViewById(R.id.selector_img);
            headImg = itemView.findViewById(R.id.head_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            parentNameTxt = itemView.findViewById(R.id.position_txt);
            topDivider = itemView.findViewById(R.id.top_divider);
            topLineLayout = itemView.findViewById(R.id.top_line_layout);
            lineLayout = itemView.findViewById(R.id.line_layout);
        }
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectorImg;
        private TextView txtRightContent;
        TextView nameTxt;

        public TopViewHolder(View itemView) {
            super(itemView);
            selectorImg = itemView.findViewById(R.id.selector_img);
            txtRightContent = itemView.findViewById(R.id.right_content);
            nameTxt = itemView.findViewById(R.id.name_txt);

        }
    }

    /**
     * Keeps the caller's list reference, and the header starts unselected.
     */
    public ParentPersonAdapter(List<ParentsBean> data) {
        this.data = data;
        isSelectAll = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_VIEW_TYPE_SELECT_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_parent_top, parent, false);
            holder = new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_parent_info, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Row clicks report the adapter position, so the header arrives as 0 and the first parent
        // as 1.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (position == 0) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            onBindViewHolder(topViewHolder, position);
            // The header's icon and each parent's icon both go to onSelectClick with their adapter
            // position, so the listener can tell select-all at 0 from a single parent.
            if (onItemClickListener != null) {
                topViewHolder.selectorImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onSelectClick(((TopViewHolder) holder).selectorImg, position);
                    }
                });
            }
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            onBindViewHolder(itemViewHolder, position);
            if (onItemClickListener != null) {
                itemViewHolder.selectorImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onSelectClick(((ItemViewHolder) holder).selectorImg, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, which hides the header too; 5 parents give 6 rows.
        if (data.size() > 0) {
            return data.size() + N_TOP_ITEM;
        } else {
            return 0;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the header and 1 for every parent row, matching the two constants.
        return position < N_TOP_ITEM ? ITEM_VIEW_TYPE_SELECT_ALL : ITEM_VIEW_TYPE_SELECT_ALL + 1;
    }


    /**
     * Binds a parent row; adapter position 3 reads data index 2.
     */
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        ParentsBean parentsBean = data.get(position - N_TOP_ITEM);
        // Only the first parent row shows the top divider and its line.
        if (position == 1) {
            holder.topLineLayout.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topLineLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }

        //最后一行的分隔线不缩进
        if (position == data.size() + N_TOP_ITEM - 1) {//data不包括顶部全选项
            holder.lineLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.lineLayout.setPadding((int) YxOaApplication.getInstance().getResources().getDimension(com.garlerel.image.R.dimen.space_16), 0, 0, 0);
        }

        if (parentsBean.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }

        // The student name and the relation are joined with no separator.
        holder.nameTxt.setText(parentsBean.getStudentName() + parentsBean.getParentRelation());
        // When the parent name is empty its line is hidden entirely, so that row is shorter.
        if (StringUtils.isEmpty(parentsBean.getParentName())) {
            holder.parentNameTxt.setText("");
            holder.parentNameTxt.setVisibility(View.GONE);
        } else {
            holder.parentNameTxt.setText(parentsBean.getParentName());
            holder.parentNameTxt.setVisibility(View.VISIBLE);
        }

        // The default round avatar is set first so a recycled row does not show the previous
        // parent's image; the loader runs only when a picture id exists.
        holder.headImg.setImageResource(R.drawable.icon_head_default_round);
        if (!TextUtils.isEmpty(parentsBean.getParentAccountPicuuid())) {
            ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(parentsBean.getParentAccountPicuuid()), 360);
        }
    }

    /**
     * Binds the header row: the icon follows isSelectAll, and the right-side text is the parent
     * count followed by the localized tip, so 12 parents show "12" and then the tip.
     */
    public void onBindViewHolder(TopViewHolder holder, final int position) {
        if (isSelectAll) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }
        holder.txtRightContent.setVisibility(View.VISIBLE);
        int count = data.size();
        String strTip = YxOaApplication.getInstance().getString(R.string.select_person_tip);
        holder.txtRightContent.setText(count + strTip);
        holder.nameTxt.setText(YxOaApplication.getInstance().getString(R.string.selected_all));
    }

    /**
     * Replaces the list reference and the select-all flag together, then rebinds every row.
     */
    public void updateListView(List<ParentsBean> list, boolean isSelectAll) {
        this.data = list;
        this.isSelectAll = isSelectAll;
        notifyDataSetChanged();
    }

    /**
     * onSelectClick receives the tapped selector ImageView and the adapter position.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onSelectClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
