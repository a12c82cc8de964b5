/*
 * Shows in-progress and finished transfers in one RecyclerView list. Positions 0 to n-1 map to the
 * in-progress list, where n is its size, and later positions map to the finished list offset by n.
 * Every row uses the same layout and ItemTransmittingViewHolder. onBindViewHolder sets up click
 * forwarding to the OnItemClickListener, then either calls the overridable
 * onBindTransmittingViewHolder or fills finished rows itself, showing a count header on the first
 * row of each section. Subclasses fill in-progress rows with the size and progress helpers, and
 * list changes go through updateListView so the adapter refreshes.
 */
package com.garlerel.cloudplate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.view.ColorfulRingProgressView;
import com.garlerel.yxteacher.jj.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * T is left open, but bind code casts items to TransmitEntity, so both lists must hold
 * TransmitEntity instances.
 */
public class TransmitAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String SEPERATE = "/";
    public static final int ITEM_VIEW_TYPE_TRANSMITTING = 0;
    public static final int ITEM_VIEW_TYPE_FINISH = 1;
    private static final String TAG = "TransmitAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    /**
     * In-progress items, shown first; the constructor and updateListView keep the caller's list
     * reference rather than copying it.
     */
    protected List<T> transminttingList;
    /**
     * Finished items; index i here is adapter position i + transminttingList.size().
     */
    protected List<T> finishTansmitList;

    public TransmitAdapter(@NonNull List<T> transminttingList, @NonNull List<T> finishTansmitList) {
        this.transminttingList = transminttingList;
        this.finishTansmitList = finishTansmitList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate item_transmitting_layout and viewType is ignored, so every
        // holder is an ItemTransmittingViewHolder and the cast in onBindViewHolder holds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transmitting_layout, parent, false);
        return new ItemTransmittingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // viewType and position are captured at bind time, and the click callbacks report these
        // values until the row is rebound.
        final int viewType = getItemViewType(position);
        final ItemTransmittingViewHolder itemHolder = (ItemTransmittingViewHolder) holder;
        itemHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, viewType, position);
            }
        });


        // Delete picks its callback by re-checking the row type at click time: positions below the
        // in-progress count go to onDeleteTransmiting, all others to onDeleteClick.
        itemHolder.favoriteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemViewType(position) == ITEM_VIEW_TYPE_TRANSMITTING){
                    onItemClickListener.onDeleteTransmiting(viewType, position);
                }else {
                    onItemClickListener.onDeleteClick(viewType, position);
                }
            }
        });
        if (getItemViewType(position) == ITEM_VIEW_TYPE_TRANSMITTING) {
            onBindTransmittingViewHolder(itemHolder, position);
            // R.id.frame is the progress ring area (progressLayout); tapping it on an in-progress
            // row calls onRightImgClick.
            holder.itemView.findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onRightImgClick(viewType, position);
                }
            });
        } else if (getItemViewType(position) == ITEM_VIEW_TYPE_FINISH) {
            // Finished rows index the finished list by position minus the in-progress count, e.g.
            // with 3 in-progress items, position 5 reads finishTansmitList.get(2).
            TransmitEntity fileEntity = (TransmitEntity) finishTansmitList.get(position - transminttingList.size());
            // The header text is set on every finished row but only shown on the first via
            // showTopCountLayout; subclasses may replace it in onBindFinishTtransmitViewHolder,
            // which runs right after.
            setTopCurrentFileCount(itemHolder.fileCountTxt, R.string.downfilecountfinish, finishTansmitList.size());
            onBindFinishTtransmitViewHolder(itemHolder, position);

            showTopCountLayout(itemHolder.fileCountLayout, position);
            PlateCommonUtil.setFileIcon(itemHolder.fileImg, 1, fileEntity.getFileName());
            itemHolder.nameTxt.setText(fileEntity.getFileName());
            // getUpdateTime is passed to Date as epoch milliseconds and formatted with
            // DateUtil.PATTERN_3.
            itemHolder.timeTxt.setText(DateUtil.convertDate2Str(new Date(fileEntity.getUpdateTime()), DateUtil.PATTERN_3));
            // Finished rows show no size text or progress ring.
            itemHolder.sizeTxt.setVisibility(View.GONE);
            itemHolder.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position below the in-progress count is in-progress; all others are finished,
        // including every position when that list is empty.
        if (transminttingList.size() > 0 && position < transminttingList.size()) {
            return ITEM_VIEW_TYPE_TRANSMITTING;
        }
        return ITEM_VIEW_TYPE_FINISH;
    }




    @Override
    public int getItemCount() {
        // Rows are both lists combined; getCount returns the same value.
        return transminttingList.size() + finishTansmitList.size();
    }

    /**
     * Hook for subclasses to fill in-progress rows; the base only toggles the section header, so
     * overrides should call super.
     */
    public void onBindTransmittingViewHolder(ItemTransmittingViewHolder holder, int position) {
        showTopCountLayout(holder.fileCountLayout, position);
    }

    public void onBindFinishTtransmitViewHolder(ItemTransmittingViewHolder holder, int position) {
        showTopCountLayout(holder.fileCountLayout, position);
    }

    /**
     * Maps an adapter position back to its item with the same offset as binding: finished
     * positions subtract the in-progress count.
     */
    public T getTransmitEntityByPostion(int itemViewType, int position) {
        if (itemViewType == ITEM_VIEW_TYPE_TRANSMITTING) {
            return transminttingList.get(position);
        }
        return finishTansmitList.get(position - transminttingList.size());
    }

    /**
     * Formats a byte count as a number plus a unit. The private overload appends the unit to sb
     * and returns the number. The left side of + is evaluated first, so sb already holds the unit
     * when sb.toString() is read. E.g. 2048 gives "2.0KB".
     */
    public String transform(long longSize) {
        StringBuilder sb = new StringBuilder();
        return this.transform(longSize, sb).replace("NaN", "0") + sb.toString();
    }

    private String transform(long longSize, StringBuilder sb) {
        double doubleSize = longSize;
        doubleSize *= 1;
        // Under 1024 bytes: anything below 102.4 bytes (0.1 KB) prints "0"; otherwise one decimal
        // is shown, e.g. 500 bytes is 0.488 KB, formatted "0.5".
        if (longSize < 1024) {
            if ((doubleSize / 1024) < 0.1) {
                sb.append("KB");
                return "0";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                sb.append("KB");
                return decimalFormat.format(doubleSize / 1024);
            }
        } else {
            // From 1024 bytes up to 1,024,000 bytes (1000 KB) the unit stays KB, with the value
            // truncated to hundredths before formatting, e.g. 1536 bytes gives 150 hundredths,
            // 1.50, shown as "1.5".
            if ((doubleSize / 1024) < 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                sb.append("KB");
                return decimalFormat.format(0.01 * ((long) (doubleSize * 100 / 1024)));
            } else {
                // At 1000 KB and above the unit is MB with two decimals after truncation to
                // hundredths, e.g. 1,572,864 bytes gives 150 hundredths, shown as "1.50".
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                sb.append("MB");
                return decimalFormat.format(0.01 * ((long) (doubleSize * 100 / 1024 / 1024)));
            }
        }
    }

    /**
     * Returns completed/total as a whole percent, truncated: 512 of 2048 bytes gives 25.00 and
     * then 25. A zero total returns 0 before any division.
     */
    public int getProgressValue(long completedSize, long totalSize) {
        if (totalSize == 0) {
            return 0;
        }
        // Locale.US fixes the decimal separator as '.', which Float.parseFloat needs to read the
        // formatted text back.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return (int) Float.parseFloat(decimalFormat.format(1 * completedSize / (double) totalSize * 100));
    }

    protected void setTopCurrentFileCount(TextView fileCountTxt, @StringRes int fileCountDesc, int count) {
        // The string resource is used as a format pattern with the count passed as a String, so
        // its placeholder must accept a string.
        fileCountTxt.setText(String.format(YxOaApplication.getInstance().getString(fileCountDesc), String.valueOf(count)));
    }

    private void showTopCountLayout(LinearLayout fileCountLayout, int position) {
        if (isTopCountLayoutVisible(position)) {
            fileCountLayout.setVisibility(View.VISIBLE);
        } else {
            fileCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True for the first row of each section: position 0 and the first finished position. With no
     * in-progress items both are 0, so only one header shows.
     */
    private boolean isTopCountLayoutVisible(int position) {
        if (position == 0 || position == transminttingList.size()) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the action row views and, when constructed, hides the download, share and selector
     * views.
     */
    class ItemFinishTransmitViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fileCountLayout;
        TextView fileCountTxt;
        ImageView selectorImg;
        ImageView fileImg;
        TextView nameTxt;
        TextView timeTxt;
        TextView sizeTxt;
        ImageView downUpImg;
        LinearLayout linearLayout;
        LinearLayout secondLineLaout;
        LinearLayout secondLayout;
        LinearLayout renameLaout;
        LinearLayout downloadLaout;
        LinearLayout shareLaout;
        LinearLayout deleteLaout;
        TextView renameTxt;
        TextView downloadTxt;
        TextView shareTxt;
        TextView deleteTxt;
        ImageView renameImg;
        ImageView downloadImg;
        ImageView shareImg;
        ImageView deleteImg;

        public ItemFinishTransmitViewHolder(View itemView) {
            super(itemView);
            fileCountLayout = itemView.findViewById(R.id.file_count_layout);
            fileCountTxt = itemView.findViewById(R.id.file_count_txt);
            selectorImg = itemView.findViewById(R.id.selector_img);
            fileImg = itemView.findViewById(R.id.file_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            sizeTxt = itemView.findViewById(R.id.size_txt);
            downUpImg = itemView.findViewById(R.id.up_down_img);
            linearLayout = itemView.findViewById(R.id.line_layout);
            secondLineLaout = itemView.findViewById(R.id.second_top_line_layout);
            secondLayout = itemView.findViewById(R.id.second_layout);
            renameLaout = itemView.findViewById(R.id.rename_layout);
            downloadLaout = itemView.findViewById(R.id.download_layout);
            shareLaout = itemView.findViewById(R.id.share_layout);
            deleteLaout = itemView.findViewById(R.id.delete_layout);
            renameTxt = itemView.findViewById(R.id.rename_txt);
            downloadTxt = itemView.findViewById(R.id.download_txt);
            shareTxt = itemView.findViewById(R.id.share_txt);
            deleteTxt = itemView.findViewById(R.id.delete_txt);
            renameImg = itemView.findViewById(R.id.rename_img);
            downloadImg = itemView.findViewById(R.id.download_img);
            shareImg = itemView.findViewById(R.id.share_img);
            deleteImg = itemView.findViewById(R.id.delete_img);
            downloadLaout.setVisibility(View.GONE);
            shareLaout.setVisibility(View.GONE);
            selectorImg.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the shared row views; progressLayout is the R.id.frame click target, and content comes
     * from a different R class (com.garlerel.image.R).
     */
    class ItemTransmittingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fileCountLayout;
        LinearLayout content;
        TextView fileCountTxt;
        ImageView fileImg;
        TextView nameTxt;
        TextView timeTxt;
        TextView sizeTxt;
        RelativeLayout progressLayout;
        ColorfulRingProgressView crpv;
        ImageView crpvImg;
        TextView favoriteDelete;

        public ItemTransmittingViewHolder(View itemView) {
            super(itemView);
            fileCountLayout = itemView.findViewById(R.id.file_count_layout);
            content = itemView.findViewById(com.garlerel.image.R.id.content);
            fileCountTxt = itemView.findViewById(R.id.file_count_txt);
            fileImg = itemView.findViewById(R.id.file_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            sizeTxt = itemView.findViewById(R.id.size_txt);
            progressLayout = itemView.findViewById(R.id.frame);
            crpv = itemView.findViewById(R.id.crpv);
            crpvImg = itemView.findViewById(R.id.crpv_img);
            favoriteDelete = itemView.findViewById(R.id.favorite_delete);
        }
    }

    /**
     * Must be called before any row is clicked, because every click handler calls this listener
     * without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * getDimension returns pixels as a float; the cast drops any fraction.
     */
    protected int getLineLeftPadding() {
        return (int) YxOaApplication.getInstance().getResources().getDimension((R.dimen.space_14));
    }

    public int getCount() {
        return finishTansmitList.size() + transminttingList.size();
    }
    /**
     * Replaces both list references and refreshes every row, so positions and headers are
     * recomputed from the new sizes.
     */
    public void updateListView(@NonNull List<T> transminttingList, @NonNull List<T> finishTansmitList){
        this.transminttingList = transminttingList;
        this.finishTansmitList = finishTansmitList;
        this.notifyDataSetChanged();
    }

    /**
     * Callbacks receive the viewType and adapter position captured at bind;
     * getTransmitEntityByPostion turns them back into the item.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int viewType, int position);

        void onRenameClick(int viewType, int position);
        void onDeleteTransmiting(int viewType, int position);
        void onDeleteClick(int viewType, int position);

        void onRightImgClick(int viewType, int position);


    }

    /**
     * Set through setOnItemClickListener; null until then.
     */
    private OnItemClickListener onItemClickListener;
}
