/*
 * Grid adapter for picking device pictures. Each cell is forced to the given width and height and
 * loads its file through Universal Image Loader at that size. In multi mode a check mark shows
 * whether the picture is in the selection list. The adapter only reports taps; the caller changes
 * the selection and calls notifyDataChanged to redraw.
 */
package com.garlerel.picturepicker.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.image.R;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * Grid of the device's pictures. A tap on a picture calls onItemClick; a tap on its check mark
 * (shown in multi mode) calls onChekClick with the check-mark view.
 */
public class PictureSelectAdpter extends RecyclerView.Adapter<PictureSelectAdpter.PictureViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onChekClick(View view, int position);
    }

    private List<PictureInfo> mPictureList;
    private List<PictureInfo> mSelectList;
    /**
     * In single mode the check mark is hidden, so only onItemClick can fire.
     */
    private final boolean isMulti;
    /**
     * Used both as the cell size and as the size the image loader decodes to.
     */
    private final int mWidth;
    private final int mHeight;
    private OnItemClickListener onItemClickListener;

    public PictureSelectAdpter(List<PictureInfo> pictureList, List<PictureInfo> selectList, boolean isMulti, int width, int height) {
        this.mPictureList = pictureList;
        this.mSelectList = selectList;
        this.isMulti = isMulti;
        this.mWidth = width;
        this.mHeight = height;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swaps in both lists and redraws every cell; no per-item change is reported.
     */
    public void notifyDataChanged(List<PictureInfo> pictureList, List<PictureInfo> selectList) {
        this.mPictureList = pictureList;
        this.mSelectList = selectList;
        notifyDataSetChanged();
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the root real layout params, which
        // are then resized to the fixed cell size.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pp_item_picture_select, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        view.setLayoutParams(params);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureViewHolder holder, int position) {
        PictureInfo pictureInfo = mPictureList.get(position);
        // A recycled holder could still show the picture of an earlier row, so the placeholder is
        // shown until the new image loads.
        holder.pictureImg.setImageResource(R.drawable.pp_ic_loading_pic);
        // RGB_565 takes 2 bytes per pixel instead of 4; for a 300×300 cell that is 180,000 bytes
        // rather than 360,000. Decoded images are cached in memory only, not on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage("file://" + pictureInfo.getPicturePath(), new ImageViewAware(holder.pictureImg),
                options, new ImageSize(mWidth, mHeight), null, null);
        if (isMulti) {
            holder.checkImg.setVisibility(View.VISIBLE);
            // contains uses equals, which PictureInfo does not override, so a picture shows as
            // selected only if the selection holds the same instance.
            holder.checkImg.setImageResource(mSelectList != null && mSelectList.contains(pictureInfo)
                    ? R.drawable.pp_ic_selector_selected : R.drawable.pp_ic_selector_nomal);
        } else {
            holder.checkImg.setVisibility(View.GONE);
        }
        holder.pictureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not at bind time, so it follows later
                    // moves; RecyclerView gives NO_POSITION (-1) while the item is being removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onChekClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return mPictureList == null ? 0 : mPictureList.size();
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureImg;
        ImageView checkImg;

        PictureViewHolder(View itemView) {
            super(itemView);
            pictureImg = itemView.findViewById(R.id.picture_img);
            checkImg = itemView.findViewById(R.id.check_img);
        }
    }
}
