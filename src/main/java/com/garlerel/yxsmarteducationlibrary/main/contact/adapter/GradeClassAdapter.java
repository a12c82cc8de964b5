/*
 * Lists grade or class entries below a "select all" header row, each row showing a selected/total
 * counter. A data index is the adapter position minus N_TOP_ITEM, which is fixed at 1.
 * getItemCount returns 0 for an empty list, so the header disappears too. The generic bind
 * attaches a click handler to the whole row and, for both row kinds, a separate handler on the
 * selector icon that reports through onSelectClick. Selection changes are left to the listener,
 * which pushes new data and the isSelectAll flag back through updateListView. While binding, each
 * GradeBean's selected flag is recomputed from its counts and written back into the bean.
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
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class GradeClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GradeBean> data;
    private List<ClassBean> data2;
    /**
     * When equal to TYPE_GRADE, rows show getGradeName; any other value shows getClassName.
     */
    int type;
    /**
     * Drives only the header's selector icon. It is set by the constructor and by updateListView.
     */
    boolean isSelectAll;

    public static final int TYPE_GRADE = 1;
    public static final int TYPE_CLASS = 2;

    /**
     * 定义两种不同的item 类型
     */
    public static final int ITEM_VIEW_TYPE_SELECT_ALL = 0;  //头部 “全选” 选项类型
    public static final int ITEM_VIEW_TYPE = 1;   //其它Item选项类型

    public static final int N_TOP_ITEM = 1;



    public GradeClassAdapter(List<GradeBean> dataList, int type) {
        this.data = dataList;
        this.type = type;
        isSelectAll = false;
    }


    class TopViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxt;
        private ImageView selectorImg;
        private TextView txtRightContent;

        public TopViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            txtRightContent = (TextView) itemView.findViewById(R.id.right_content);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxt;
        View topDivider;
        LinearLayout topLineLayout;
        LinearLayout lineLayout;
        private ImageView selectorImg;
        private TextView txtRightContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            txtRightContent = (TextView) itemView.findViewById(R.id.right_content);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            topDivider = (View) itemView.findViewById(R.id.top_divider);
            topLineLayout = (LinearLayout) itemView.findViewById(R.id.top_line_layout);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        }
    }

    /**
     * Binds data index position - N_TOP_ITEM. The top separator is shown only on position 1, which
     * is the first grade row under the header.
     */
    public void onBindViewHolder(final GradeClassAdapter.ItemViewHolder holder, final int position) {

        GradeBean gradeBean = data.get(position - N_TOP_ITEM);
        if (position == 1) {
            holder.topLineLayout.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topLineLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }

        // The last row gets a full-width divider. Every other row is indented by space_16, taken
        // from the image module's resources.
        if (position == data.size() + N_TOP_ITEM - 1) {
            holder.lineLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.lineLayout.setPadding((int) YxOaApplication.getInstance().getResources().getDimension(com.garlerel.image.R.dimen.space_16), 0, 0, 0);
        }

        // Selection is derived from the counts: a bean is selected only when selectCount equals
        // classFamilyCount and that count is above zero. So 3/3 is selected, while 0/0 and 2/3 are
        // not. The result is stored in the bean, so later reads of isSelected match what the row
        // shows.
        if (gradeBean.getSelectCount() == gradeBean.getClassFamilyCount() && gradeBean.getClassFamilyCount() > 0) {
            gradeBean.setSelected(true);
        } else {
            gradeBean.setSelected(false);
        }
        if (gradeBean.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
            gradeBean.setSelectCount(gradeBean.getClassFamilyCount());
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }

        if (type == TYPE_GRADE) {
            holder.nameTxt.setText(gradeBean.getGradeName());
        } else {
            holder.nameTxt.setText(gradeBean.getClassName());
        }
        // The counter reads selected/total. For example, a selectCount of 2 with a
        // classFamilyCount of 5 shows "2/5", and 0 of 5 shows "0/5".
        if (gradeBean.getSelectCount() == 0) {
            holder.txtRightContent.setText("0/" + gradeBean.getClassFamilyCount());
        } else {
            holder.txtRightContent.setText(gradeBean.getSelectCount() + "/" + gradeBean.getClassFamilyCount());
        }


        if (gradeBean.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }
    }


    /**
     * The header icon follows isSelectAll. The right-hand text is the sum of classFamilyCount over
     * all rows followed by the select_person_tip string. Counts of 12 and 8 give "20" plus the
     * tip.
     */
    public void onBindViewHolder(GradeClassAdapter.TopViewHolder holder, final int position) {
        if (isSelectAll) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }
        holder.txtRightContent.setVisibility(View.VISIBLE);
        int rightNum = 0;
        for (int i = 0; i < data.size(); i++) {
            rightNum += data.get(i).getClassFamilyCount();
        }

        holder.txtRightContent.setText(rightNum + YxOaApplication.getInstance().getString(R.string.select_person_tip));
        holder.nameTxt.setText(YxOaApplication.getInstance().getString(R.string.selected_all));

    }

    /**
     * 更新数据
     */
    public void updateListView(List<GradeBean> list, boolean isSelectAll) {
        // The list and the header flag are replaced together, because the header icon reads
        // isSelectAll rather than deriving it from the beans.
        this.data = list;
        this.isSelectAll = isSelectAll;
        notifyDataSetChanged();
    }

    /**
     * 选项点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * Fires for a tap anywhere on a row. position is the adapter position, and 0 is the
         * select-all header.
         */
        void onItemClick(View view, int position);

        /**
         * Fires only for the selector icon, with the same position numbering as onItemClick.
         */
        void onSelectClick(View view, int position);
    }


    private GradeClassAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(GradeClassAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The select-all type gets the top layout and TopViewHolder; every other type gets the
        // grade row layout.
        if (viewType == ITEM_VIEW_TYPE_SELECT_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_parent_top, parent, false);
            return new GradeClassAdapter.TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_parent, parent, false);
            return new GradeClassAdapter.ItemViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //item 点击事件响应
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        // Positions below N_TOP_ITEM are headers. The icon handler is attached only when a
        // listener is already set at bind time.
        if (position < N_TOP_ITEM) {
            if (position == 0) {
                onBindViewHolder((TopViewHolder) holder, position);


                if (onItemClickListener != null) {
                    ((TopViewHolder) holder).selectorImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onSelectClick(((TopViewHolder) holder).selectorImg, position);

                        }
                    });
                }
            }
        } else {
            onBindViewHolder((ItemViewHolder) holder, position);
            if (onItemClickListener != null) {
                ((ItemViewHolder) holder).selectorImg.setOnClickListener(new View.OnClickListener() {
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
        // An empty list returns 0 rows, so even the select-all header is not shown.
        if (data.size() > 0) {
            return data.size() + N_TOP_ITEM;
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {

        // With N_TOP_ITEM at 1, only position 0 is the select-all type.
        return position < N_TOP_ITEM ? ITEM_VIEW_TYPE_SELECT_ALL : ITEM_VIEW_TYPE;
    }

}
