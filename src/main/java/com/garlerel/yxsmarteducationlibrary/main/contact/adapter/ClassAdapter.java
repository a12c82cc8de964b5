/*
 * Lists grades or classes for picking parent recipients, with one select-all row pinned at
 * position 0 ahead of the data rows. Each data index equals the adapter position minus N_TOP_ITEM.
 * The list shows no rows at all when there is no data, so the top row never appears alone. Taps on
 * a row and on its selector image go to OnItemClickListener with the raw adapter position. The
 * caller then changes the selection counts and calls updateListView, which also supplies the
 * select-all flag that drives the top row's check image.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 家长通讯录：选择年级或班级的适配器
 */
public class ClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Number of rows ahead of the data; every data lookup subtracts it, so data index 0 sits at
     * position 1.
     */
    public static final int N_TOP_ITEM = 1;

    public static final int ITEM_VIEW_TYPE = 1;
    /**
     * getItemViewType returns this value for positions below N_TOP_ITEM, and onCreateViewHolder
     * then inflates the top layout instead of the row layout.
     */
    public static final int ITEM_VIEW_TYPE_SELECT_ALL = 0;

    private List<ClassBean> data;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared only with TYPE_GRADE: that value shows grade names, and any other value shows class
     * names.
     */
    int type;
    /**
     * Drives only the top row's check image; nothing here derives it from the per-row selections.
     */
    boolean isSelectAll;

    public static final int TYPE_GRADE = 1;
    public static final int TYPE_CLASS = 2;


    public ClassAdapter(List<ClassBean> data, int type) {
        this.data = data;
        this.type = type;
        this.isSelectAll = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_VIEW_TYPE_SELECT_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_parent_top, parent, false);
            viewHolder = new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_parent, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The row listener is replaced on every bind, so it reports the position given to that
        // bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }


        // The casts give the argument a static holder type, so Java resolves these calls to the
        // typed overloads below rather than back into this method. The cast depends on
        // getItemViewType mapping position 0, and only 0, to the top layout.
        if (position == 0) {
            TopViewHolder holder1 = (TopViewHolder) holder;
            onBindViewHolder(holder1, position);
            if (onItemClickListener != null) {
                holder1.selectorImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onItemClickListener.onSelectClick(((TopViewHolder) holder).selectorImg, position);
                    }
                });
            }

        } else {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            onBindViewHolder(holder1, position);
            if (onItemClickListener != null) {
                holder1.selectorImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onItemClickListener.onSelectClick(((ItemViewHolder) holder).selectorImg, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // No data means no rows at all, the select-all row included; three classes give four rows.
        if (data.size() > 0) {
            return data.size() + N_TOP_ITEM;
        } else {
            return 0;
        }

    }

    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        final ClassBean bean = data.get(position - N_TOP_ITEM);
        // Position 1 is the first data row and is the only row that shows the top separator.
        if (position == 1) {
            holder.topLineLayout.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);

        } else {
            holder.topLineLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }
        // The last row, at data.size() + N_TOP_ITEM - 1, draws its bottom line flush left; every
        // other row indents it by space_16.
        if (position == data.size() + N_TOP_ITEM - 1) {
            holder.lineLayout.setPadding(0, 0, 0, 0);
        } else {
            int left = (int) YxOaApplication.getInstance().getResources().getDimension(com.garlerel.image.R.dimen.space_16);
            holder.lineLayout.setPadding(left, 0, 0, 0);
        }

        // A row counts as selected only when every parent in it is picked and there is at least
        // one parent, so an empty class at 0 of 0 stays unselected. The bind writes the result
        // back into the bean, so binding changes the data.
        if (bean.getSelectCount() == bean.getClassFamilyCount() && bean.getClassFamilyCount() > 0) {
            bean.setSelected(true);
        } else {
            bean.setSelected(false);
        }
        if (bean.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
            bean.setSelectCount(bean.getClassFamilyCount());
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }

        if (type == TYPE_GRADE) {
            holder.nameTxt.setText(bean.getGradeName());
        } else {
            holder.nameTxt.setText(bean.getClassName());
        }
        // The right text shows picked over total; for example, 3 picked out of 12 parents reads
        // 3/12.
        if (bean.getSelectCount() == 0) {
            holder.txtRightContent.setText("0" + "/" + bean.getClassFamilyCount() );
        } else {
            holder.txtRightContent.setText(bean.getSelectCount() + "/" + bean.getClassFamilyCount() );
        }

        if (bean.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }
    }

    public void onBindViewHolder(final TopViewHolder holder, final int position) {
        // The top row's check image follows only isSelectAll as last passed to updateListView.
        if (isSelectAll) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }

        holder.txtRightContent.setVisibility(View.VISIBLE);
        // Sums classFamilyCount over all rows, e.g. classes of 10 and 15 parents show 25 followed
        // by the select_person_tip text; it counts all parents, not the picked ones.
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            count += data.get(i).getClassFamilyCount();
        }
        holder.txtRightContent.setText(count + YxOaApplication.getInstance().getString(R.string.select_person_tip));
        holder.nameTxt.setText(YxOaApplication.getInstance().getString(R.string.selected_all));
    }

    /**
     * Swaps the list reference and the select-all flag together and redraws every row; the
     * caller's list object is used directly.
     */
    public void updateListView(List<ClassBean> datas, boolean isSelectAll) {
        this.data = datas;
        this.isSelectAll = isSelectAll;
        notifyDataSetChanged();
    }

    /**
     * onItemClick fires for a tap anywhere on a row and onSelectClick for a tap on its selector
     * image. Both receive adapter positions, so 0 is the select-all row and data rows need
     * N_TOP_ITEM subtracted.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

        void onSelectClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView selectorImg;
        private TextView txtRightContent;
        LinearLayout lineLayout;
        LinearLayout topLineLayout;
        TextView nameTxt;
        View topDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            txtRightContent = (TextView) itemView.findViewById(R.id.right_content);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            topDivider = itemView.findViewById(R.id.top_divider);
            topLineLayout = (LinearLayout) itemView.findViewById(R.id.top_line_layout);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);

        }
    }

    class TopViewHolder extends RecyclerView.ViewHolder {

        private ImageView selectorImg;
        private TextView txtRightContent;
        TextView nameTxt;

        public TopViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            txtRightContent = (TextView) itemView.findViewById(R.id.right_content);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position < N_TOP_ITEM) {
            return ITEM_VIEW_TYPE_SELECT_ALL;
        } else {
            return ITEM_VIEW_TYPE;
        }
    }
}
