/*
 * Lists cloud-drive entries in a RecyclerView with three row kinds: an optional search header, one
 * row per PlateEntity, and a footer after the last entity. topItem, 1 with the header and 0
 * without, shifts adapter positions to data indices. In mode 1 rows highlight the search key and
 * show the entry's location; otherwise they show update date and an action icon. Tapping that icon
 * opens an AddFileDialog built from the permission flags and comeFrom set through the setters,
 * while header buttons forward to a SearchTextClickListener.
 */
package com.garlerel.cloudplate.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.cloudplate.dialog.AddFileDialog;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class CommonPlateAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_VIEW_TYPE_SEARCH = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOT = 2;
    private List<PlateEntity> data;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private SearchTextClickListener afterTextChangedListener;
    private boolean mLoadAll;
    private boolean isReadOnly;
    /**
     * -1 means unknown; the click handler then picks a type per item from its path.
     */
    int panType;
    private boolean isVisibleHeader = true;
    /**
     * Header rows before the data; data index = adapter position - topItem.
     */
    private int topItem = 1;
    private int commonPlateAdapterType = 0;  //  0 普通适配器   1 搜索选中
    /**
     * Search term passed for highlighting when commonPlateAdapterType is 1.
     */
    private String key = "";
    private boolean isAdmin = false;
    private boolean isSupervisor = false; //监督员权限
    private static final String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    /**
     * 1 hides the header's search layout; it is also handed to the dialog.
     */
    private int comeFrom = 0;
    /**
     * Only one dialog is kept; opening another dismisses the previous one.
     */
    private AddFileDialog mFileDialog;

    public CommonPlateAdapter(Context mContext, List<PlateEntity> data, boolean isVisibleHeader, int panType, int commonPlateAdapterType) {
        this.mContext = mContext;
        this.data = data;
        this.isVisibleHeader = isVisibleHeader;
        this.panType = panType;
        // Without a header no row is reserved, so data index equals adapter position.
        if (!isVisibleHeader) {
            topItem = 0;
        }
        this.commonPlateAdapterType = commonPlateAdapterType;
        Logger.e(TAG, "CommonPlateAdapter:   " + topItem);
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Expects a position between the header and the footer. With a header, position 1 binds
     * data[0].
     */
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        holder.selectorImg.setVisibility(View.GONE);
        PlateEntity entity = data.get(position - topItem);
        Logger.e(TAG, "onBindViewHolder:   " + entity);
        if (this.commonPlateAdapterType == 1) {
            StringBuffer stringBuffer = new StringBuffer("");
            List<String> keys = new ArrayList();
            keys.add(key);
            // The result is parsed by Html.fromHtml below, so markup built with the #FF4C4C color
            // is rendered, not shown as text.
            stringBuffer = StringUtils.addChild(entity.getFileName(), keys, stringBuffer, "#FF4C4C");
            holder.nameTxt.setText(Html.fromHtml(stringBuffer.toString()));
            String path = entity.getPath();
            // The first four characters of such a path are replaced for display, e.g. 个人网盘/a/b
            // shows as 我的文件/a/b.
            if (path.startsWith("个人网盘")) {
                path = "我的文件" + path.substring(4);
            }
            holder.timeTxt.setText(String.format("位置：%s", path));
            holder.downUpImg.setVisibility(View.GONE);
        } else {
            holder.nameTxt.setText(entity.getFileName());
            holder.timeTxt.setText(DateUtil.convertDate2Str(entity.getUpdateDate(), DateUtil.PATTERN_3));
            holder.downUpImg.setImageResource(R.drawable.icon_plate_down);
            holder.downUpImg.setVisibility(View.VISIBLE);
        }
        PlateCommonUtil.setFileIcon(holder.fileImg, entity.getFileType(), entity.getFileName());
        holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        // The last data row's line layout gets no left padding; all others get space_14,
        // overriding the padding set just above.
        if (position - topItem == data.size() - 1) {

            holder.linearLayout.setPadding(0, 0, 0, 0);
        } else {

            holder.linearLayout.setPadding(getLineLeftPadding(), 0, 0, 0);
        }
        holder.secondTopLineLayout.setVisibility(View.GONE);

        // Size text is derived from the byte count; see setSize.
        setSize(holder.sizeTxt, entity.getFileSize());


    }

    /**
     * The create-folder button is hidden in read-only mode unless admin, which always shows it.
     * comeFrom 1 hides the search layout; other values do not set it back to visible.
     */
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {
        holder.createFloder.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        if (isAdmin) {
            holder.createFloder.setVisibility(View.VISIBLE);
        }
        if (comeFrom == 1) {
            holder.mSearchLayout.setVisibility(View.GONE);
        }
    }

    private int getLineLeftPadding() {

        // The dimension is read from the application's resources, not the adapter's context.
        return (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14);
    }

    /**
     * Divides by 1024 while the value exceeds 1024, at most three times, then truncates. E.g.
     * 1,572,864 bytes: 1536 after one step, 1.5 after two, shown as "1 Mb". Exactly 1024 stays at
     * count 0 and shows "1024 b"; beyond the Gb step the number keeps growing with unit Gb.
     */
    private void setSize(TextView sizeTxt, long fileSize) {
        float kb = (float) (fileSize * 1.0);
        int count = 0;
        while (kb > 1024 && count < 3) {
            count++;
            kb = kb / 1024;
        }
        int realKb = (int) kb;
        String resDesc = "";
        if (count == 0) {
            resDesc = "b";
        } else if (count == 1) {
            resDesc = "Kb";
        } else if (count == 2) {
            resDesc = "Mb";
        } else if (count == 3) {
            resDesc = "Gb";
        }
        sizeTxt.setText(realKb + " " + resDesc);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.e(TAG, "onCreateViewHolder:   " + viewType);

        // Any other view type, i.e. the footer type 2, inflates the footer layout.
        if (viewType == ITEM_VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plate_search_layout_new, parent, false);

            return new SearchViewHolder(view);
        } else if (viewType == ITEM_VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_palte_layouts, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquery_history_foot, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // The reported position is the adapter position captured at bind and includes the header
        // offset; callers need getTopItem() to reach the data index.
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(viewHolder.itemView, position);

                }
            });
        }


        // Branching mirrors getItemViewType, so each cast matches the holder created for that
        // position.
        if (position < topItem) {
            onBindViewHolder((SearchViewHolder) viewHolder, position);
        } else if (position == getItemCount() - 1) {
            FootViewHolder footHolder = (FootViewHolder) viewHolder;
            int loadAllVisibility = mLoadAll ? View.VISIBLE : View.GONE;
            footHolder.root.setVisibility(loadAllVisibility);
        } else {
            onBindViewHolder((ItemViewHolder) viewHolder, position);
            // The action icon gets its listener only when an item click listener exists.
            if (onItemClickListener != null) {
                View downUpImg = viewHolder.itemView.findViewById(R.id.up_down_img);
                downUpImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard before the dialog opens.
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(downUpImg.getWindowToken(), 0);
                        // unknown pan type: derive it from the clicked item's path
                        int itemPanType = panType;
                        if (-1 == itemPanType) {
                            String path = data.get(position - topItem).getPath();
                            // A path containing 个人网盘 anywhere maps to type 1; any other path maps
                            // to 4.
                            if (path.contains("个人网盘")) {
                                itemPanType = 1;
                            } else {
                                itemPanType = 4;
                            }
                        }
                        showAddFileDialog(data.get(position - topItem), position, isReadOnly, itemPanType);
                    }
                });
            }
        }
    }



    private void showAddFileDialog(PlateEntity plateEntity, int position, boolean isReadOnly, int panType) {
        // Dismiss the previous dialog so two never stay open together.
        if (null != mFileDialog) {
            mFileDialog.dismiss();
        }
        // Permission flags and comeFrom are read at click time, so setters called after binding
        // still reach the dialog.
        mFileDialog = new AddFileDialog(mContext, plateEntity, isReadOnly, panType, isAdmin, isSupervisor, comeFrom);
        mFileDialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and three entities the count is 5: position 0 header, 1 to 3 items, 4
        // footer.
        if (position < topItem) {

            return ITEM_VIEW_TYPE_SEARCH;
        } else if (position == getItemCount() - 1) {

            return ITEM_VIEW_TYPE_FOOT;
        }
        return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Null or empty data yields only the header rows (1 or 0) and no footer; otherwise
        // entities plus header plus one footer.
        return (null == data || data.size() == 0) ? topItem : data.size() + topItem + 1;
    }

    /**
     * Does not refresh; the footer changes on its next bind.
     */
    public void setLoadAll(boolean mLoadAll) {
        this.mLoadAll = mLoadAll;
    }

    public void setSupervisor(boolean supervisor) {
        isSupervisor = supervisor;
    }

    public boolean isSupervisor() {
        return isSupervisor;
    }

    /**
     * Unlike getItemCount this needs non-null data.
     */
    public int getCount() {
        return data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorImg;
        ImageView fileImg;
        TextView nameTxt;
        TextView timeTxt;
        TextView sizeTxt;
        ImageView downUpImg;
        LinearLayout linearLayout;
        LinearLayout secondTopLineLayout;

        public ItemViewHolder(View convertView) {
            super(convertView);
            selectorImg = convertView.findViewById(R.id.selector_img);
            fileImg = convertView.findViewById(R.id.file_img);
            nameTxt = convertView.findViewById(R.id.name_txt);
            timeTxt = convertView.findViewById(R.id.time_txt);
            sizeTxt = convertView.findViewById(R.id.size_txt);
            downUpImg = convertView.findViewById(R.id.up_down_img);
            linearLayout = convertView.findViewById(R.id.line_layout);
            secondTopLineLayout = convertView.findViewById(R.id.second_top_line_layout);

        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;

        public FootViewHolder(View convertView) {
            super(convertView);
            root = convertView.findViewById(com.garlerel.umeng.R.id.root);
        }
    }

    /**
     * Header click handlers are wired once at creation and read afterTextChangedListener at click
     * time, so a listener set later still receives them.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView createFloder;
        LinearLayout mSearchLayout;

        public SearchViewHolder(View convertView) {
            super(convertView);
            createFloder = convertView.findViewById(R.id.create_floder);
            ImageView sort = convertView.findViewById(R.id.sort);
            mSearchLayout = convertView.findViewById(R.id.search_layout);
            createFloder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (afterTextChangedListener != null) {
                        afterTextChangedListener.createFolderClick();
                    }

                }
            });
            mSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (afterTextChangedListener != null) {
                        afterTextChangedListener.searchClick();
                    }
                }
            });
            // sortClick receives the tapped sort view.
            sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (afterTextChangedListener != null) {
                        afterTextChangedListener.sortClick(v);
                    }

                }
            });

        }
    }

    public interface SearchTextClickListener {
        void createFolderClick();

        void searchClick();

        void sortClick(View v);
    }

    public void setSearchTextClickListener(SearchTextClickListener listener) {
        this.afterTextChangedListener = listener;
    }

    /**
     * 更新列表
     *
     * @param data
     */
    public void updateListView(List<PlateEntity> data) {
        // Stores the given list itself and rebinds all rows; topItem is unchanged.
        this.data = data;
        notifyDataSetChanged();
    }

    public int getTopItem() {
        return topItem;
    }
}
