/*
 * Flattens a list of titled file groups into one RecyclerView list: an optional search header row,
 * then a title row and one row per file for each non-empty group. Each position is mapped back to
 * a group index and an entry index by walking the group sizes from the top on every call.
 * getItemViewType, onBindViewHolder and the grid span lookup therefore all recompute the same
 * layout from the current data. Header taps and item taps are passed on to listeners set from
 * outside.
 */
package com.garlerel.cloudplate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 描述: 通用文件列表
 */
public class PlateCommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "PlateCommonAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    /**
     * Receives the header's search and create-folder taps; while it is null those taps do nothing.
     */
    private SearchTextClickListener afterTextChangedListener;

    public static final int ITEM_VIEW_TYPE_SEARCH = 0;  //搜索
    public static final int ITEM_VIEW_TYPE_CATEGORY = 1;  //item 有分组的标题
    public static final int ITEM_VIEW_TYPE_ITEM = 2;  //普通item

    private boolean isVisibleHeader = true;  //是否显示header
    /**
     * Number of header rows before the first group; every position calculation starts from this
     * offset.
     */
    private int topItem = 1;   //1代表有header，0代表没有header

    private List<PlateCommonEntity> data;
    private OnItemClickListener onItemClickListener;


    /**
     * Keeps the search header, so group rows start at position 1.
     */
    public PlateCommonAdapter(List<PlateCommonEntity> data) {
        this.data = data;
    }

    /**
     * Passing false removes the search header, so group rows start at position 0.
     */
    public PlateCommonAdapter(List<PlateCommonEntity> data, boolean isVisibleHeader) {
        this.data = data;
        this.isVisibleHeader = isVisibleHeader;
        if (isVisibleHeader == false) {
            topItem = 0;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == ITEM_VIEW_TYPE_SEARCH) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plate_search_layout_new, parent, false);
            holder = new SearchViewHolder(view);

        } else if (viewType == ITEM_VIEW_TYPE_CATEGORY) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_common_plate_layout, parent, false);
            holder = new CategoryHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_plate_layout, parent, false);
            holder = new ItemViewHolder(view);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The listener gets the position captured at bind time; with no listener set, no click
        // handler is attached during this bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        //header
        if (position < topItem) {
            onBindViewHolder((SearchViewHolder) holder, position);
            return;
        }

        // 是否是分组
        if (isTittle(position)) {
            onBindViewHolder((CategoryHolder) holder, getDataIndex(position));
            return;
        }

        onBindViewHolder((ItemViewHolder) holder, getDataIndex(position), getEntityIndex(position));
    }


    /**
     * The search header needs no per-position data; its clicks are wired once in SearchViewHolder.
     */
    public void onBindViewHolder(SearchViewHolder holder, int position) {

    }

    public void onBindViewHolder(ItemViewHolder holder, int dataIndex, int entityIndex) {
        holder.tvFileName.setText(data.get(dataIndex).plateEntityList.get(entityIndex).getFileName());
        PlateEntity plateEntity = data.get(dataIndex).plateEntityList.get(entityIndex);

        // A readOnly value of 1 picks the read-only icon; any other value gets the default file
        // icon.
        if (plateEntity.getReadOnly() == 1) { //只读
            holder.mImg.setBackgroundResource(R.drawable.icon_file_read);
        } else {
            holder.mImg.setBackgroundResource(R.drawable.icon_file_default);
        }

        // The label shows only when the file's tenantType and its group's panType are both 4;
        // every other case hides it but keeps its space.
        if (plateEntity.getTenantType() == 4) {
            if (data.get(dataIndex).panType == 4) {
                holder.mLabel.setVisibility(View.VISIBLE);     //标签显示
            } else {
                holder.mLabel.setVisibility(View.INVISIBLE);    //标签隐藏
            }
        } else {
            holder.mLabel.setVisibility(View.INVISIBLE);    //标签隐藏
        }
    }


    public void onBindViewHolder(CategoryHolder holder, int dataIndex) {
        holder.tvCategory.setText(data.get(dataIndex).title);
    }


    /**
     * 获取当前position对应的数据结构index
     */
    public int getDataIndex(int position) {

        // Adds each group's row count to the header offset until the running end passes position.
        // Example: with one header row and groups of 3 and 2 files taking 4 and 3 rows, the ends
        // are 5 and 8. Position 6 is not below 5 but is below 8, so it belongs to group 1.
        // Positions past the last group fall through to 0.
        int startpos = topItem;
        for (int index = 0; index < data.size(); index++) {
            startpos += data.get(index).getSize();
            if (position < startpos) {
                return index;
            }
        }
        return 0;
    }


    /**
     * 获取当前position对应的文件夹或文件在当前category中的位置,-1代表title
     */
    public int getEntityIndex(int position) {

        int dataIndex = getDataIndex(position);
        int startpos = topItem;
        for (int index = 0; index < dataIndex; index++) {
            startpos += data.get(index).getSize();
        }

        // Subtracting the group's first row, plus one more for its title, makes the title -1 and
        // the first file 0. In the example above, position 6 has group start 5, so 6 - 5 - 1 = 0,
        // and position 5 gives -1, a title.
        int entityIndex = position - startpos - 1;

        return entityIndex;
    }


    @Override
    public int getItemViewType(int position) {

        if (position < topItem) {
            return ITEM_VIEW_TYPE_SEARCH;
        }

        if (isTittle(position)) {
            return ITEM_VIEW_TYPE_CATEGORY;
        }

        return ITEM_VIEW_TYPE_ITEM;
    }

    /**
     * 是否是标题
     */
    public boolean isTittle(int position) {

        // Header rows also pass through here; with one header row, position 0 gives 0 - 1 - 1 = -2
        // and is not a title.
        int entityIndex = getEntityIndex(position);

        if (entityIndex == -1) {
            return true;
        }

        return false;
    }


    /**
     * @return item的总数
     */
    @Override
    public int getItemCount() {

        // With no list, only the header rows are counted.
        if (data == null) {
            return topItem;
        }

        int counts = 0;

        for (PlateCommonEntity entity : data) {
            counts += entity.getSize();
        }

        return counts + topItem;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Swaps in the new list and rebinds every row, since the positions of all groups may shift.
     */
    public void updateListView(List<PlateCommonEntity> list) {
        this.data = list;
        notifyDataSetChanged();
    }


    public void setSearchTextClickListener(SearchTextClickListener afterTextChangedListener) {
        this.afterTextChangedListener = afterTextChangedListener;
    }

    public interface SearchTextClickListener {
        void searchClick();

        void createFolderClick();
    }


    class SearchViewHolder extends RecyclerView.ViewHolder {

        ImageView createFloder;     //创建文件夹按钮

        public SearchViewHolder(View itemView) {
            super(itemView);
            createFloder = (ImageView) itemView.findViewById(R.id.create_floder);

            LinearLayout searchLayout = (LinearLayout) itemView.findViewById(R.id.search_layout);

            // The sort control in the shared header layout is always hidden here.
            itemView.findViewById(R.id.sort).setVisibility(View.GONE);

            // Both clicks are wired here; they reach afterTextChangedListener only if one is set
            // at the moment of the tap.
            createFloder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (afterTextChangedListener != null) {
                        afterTextChangedListener.createFolderClick();
                    }
                }
            });

            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (afterTextChangedListener != null) {
                        afterTextChangedListener.searchClick();
                    }
                }
            });

            createFloder.setVisibility(View.GONE);     //隐藏创建文件夹按钮
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvFileName;
        ImageView mImg, mLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            mImg = itemView.findViewById(R.id.img);
            mLabel = itemView.findViewById(R.id.label);
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        TextView tvCategory;

        public CategoryHolder(View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * For use as a GridLayoutManager span lookup: position 0 and every title row take 3 spans, and
     * file rows take 1.
     */
    public GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (position == 0) {
                return 3;  //搜索在顶部
            } else if (isTittle(position)) {
                return 3;
            }
            return 1;
        }
    };


    /**
     * 通用实体
     */
    public static class PlateCommonEntity {
        public String title;  //标题
        public List<PlateEntity> plateEntityList;  //实体
        public int panType;     //空间类型

        /**
         * A group with a null or empty list takes no rows at all, not even a title; otherwise its
         * rows are its files plus one title row.
         */
        public int getSize() {

            if (plateEntityList == null) {
                return 0;
            }

            if (plateEntityList.size() == 0) {
                return 0;
            } else {
                return plateEntityList.size() + 1;
            }
        }
    }
}
