/*
 * Binds the folder list into RecyclerView rows, each showing the folder name, its picture count
 * and a thumbnail of its first picture. The row whose index equals selectPostion shows the
 * selection marker. notifyDataChanged replaces both the list and that index, then redraws every
 * row. Row clicks go to onItemClickListener, which must be set before rows are bound, because the
 * click handler is attached only during binding.
 */
package com.garlerel.picturepicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garlerel.image.R;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.util.List;

public class FolderSelectAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    protected List<PictureFolderInfo> mFolderList;
    /**
     * Index of the highlighted folder; a value outside the list range, such as -1, highlights no
     * row.
     */
    protected int selectPostion;
    /**
     * Target size for thumbnail decoding, passed to the image loader as an ImageSize.
     */
    private int mWidth;
    private int mHeight;

    protected OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public FolderSelectAdapter(Context context, List<PictureFolderInfo> folderList, int selectPostion, int width, int height) {
        mContext = context;
        this.mFolderList = folderList;
        this.selectPostion = selectPostion;
        this.mWidth = width;
        this.mHeight = height;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pp_item_folder_select, parent, false);

        return new FolderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        // The click handler is attached only if a listener is already set. The position is read
        // from the holder when the click happens, not captured at bind time.
        if (null != onItemClickListener) {
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(folderViewHolder.itemView, folderViewHolder.getPosition());
                }
            });
        }
        PictureFolderInfo pictureFolderInfo = mFolderList.get(position);
        // Only the row at selectPostion shows selectRl; with selectPostion 2, rows 0, 1 and 3 hide
        // it.
        if (position == selectPostion) {
            folderViewHolder.selectRl.setVisibility(View.VISIBLE);
        } else {
            folderViewHolder.selectRl.setVisibility(View.GONE);
        }
        folderViewHolder.folderNameTxt.setText(pictureFolderInfo.getFolderName());
        // The count is the size of the folder's picture list, formatted into the pp_total_picture
        // string.
        folderViewHolder.folderChildNumTxt.setText(mContext.getString(R.string.pp_total_picture, pictureFolderInfo.getPictureList().size()));
        // The placeholder is set first, so a recycled row shows the loading image rather than
        // another folder's thumbnail. An empty folder keeps the placeholder, since no load is
        // started for it.
        folderViewHolder.thumbImg.setImageResource(R.drawable.pp_ic_loading_pic);

        // Thumbnails are decoded as RGB_565 at mWidth by mHeight with no memory or disk caching,
        // so each bind reads the file again.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageSize imageSize = new ImageSize(mWidth, mHeight);
        if (pictureFolderInfo.getPictureList().size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + ((PictureInfo) pictureFolderInfo.getPictureList().get(0)).getPicturePath(), new ImageViewAware(folderViewHolder.thumbImg), displayImageOptions, imageSize, null, null);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mFolderList == null ? 0 : mFolderList.size();
    }


    /**
     * Swaps in the new list and selected index, then redraws every row.
     */
    public void notifyDataChanged(List<PictureFolderInfo> pictureFolderInfoList, int selectPostion) {
        this.mFolderList = pictureFolderInfoList;
        this.selectPostion = selectPostion;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int positon);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImg;
        RelativeLayout selectRl;
        TextView folderNameTxt;
        TextView folderChildNumTxt;
        View lineView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbImg = (ImageView) itemView.findViewById(R.id.thumb_img);
            selectRl = (RelativeLayout) itemView.findViewById(R.id.select_rl);
            folderNameTxt = (TextView) itemView.findViewById(R.id.folder_txt);
            folderChildNumTxt = (TextView) itemView.findViewById(R.id.num_txt);
            lineView = itemView.findViewById(R.id.divider_line);
        }
    }
}
