package com.garlerel.picturepicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garlerel.image.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览的适配器
 */
public class PicturePreviewAdapter extends PagerAdapter {

    private List<String> imageUrlList;
    Context mContext;

    private Drawable mDefalutDrawable = null;
    private Drawable mDefalutErrorDrawable = null;

    private String mTargetCacheDir = null;

    private int mImageWidth = 0;
    private int mImageHeight = 0;

    OnPictureTapListener onPictureTapListener;

    /**
     * Kept the same length as imageUrlList; a slot is null until its page is instantiated, and
     * null again after the page is destroyed.
     */
    private List<PhotoView> photoViewList;

    public PicturePreviewAdapter(Context context, List<String> imageUrlList) {
        this.mContext = context;
        this.imageUrlList = imageUrlList;
        // imageUrlList must be non-null here, even though getCount tolerates a null list.
        this.photoViewList = new ArrayList<PhotoView>(imageUrlList.size());
        // 每个页面占一个位置, instantiateItem 中按位置 set
        for (int i = 0; i < imageUrlList.size(); i++) {
            photoViewList.add(null);
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        // The default target size is half the screen, for example 540 by 960 on a 1080 by 1920
        // display, and the setters can override it.
        mImageWidth = dm.widthPixels / 2;
        mImageHeight = dm.heightPixels / 2;
    }

    /**
     * 表示有效加载的页面
     */
    @Override
    public int getCount() {
        return imageUrlList == null ? 0 : imageUrlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(container.getContext());

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {

                Log.i("imagelibrary: ", "OnViewTapListener");
                if (onPictureTapListener != null) {
                    onPictureTapListener.onViewTap(view, x, y);
                }

            }
        }); 
        
        // The image load starts before the view is stored and added to the container.
        showPicture(photoView, position);

        // Requires position to be less than photoViewList.size(), which holds because
        // photoViewList is sized from the current imageUrlList.
        photoViewList.set(position, photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bounds check is needed because setImageUrlList may shorten photoViewList before the
        // pager destroys old pages. For example, after going from 3 paths to 1, destroying
        // position 2 only removes the view.
        if (position < photoViewList.size()) {
            photoViewList.set(position, null);
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the PhotoView itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {

        // With exactly one path, the page is reported as gone, so notifyDataSetChanged makes the
        // pager rebuild it. Otherwise the default position handling applies.
        if (imageUrlList.size() == 1) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    private void showPicture(PhotoView photoView, int position) {
        String targetUrl = imageUrlList.get(position);
        Log.i("ImageLibrary:", targetUrl);

        // The loading placeholder shows until the image loader replaces it.
        photoView.setImageResource(R.drawable.pp_ic_loading_pic);

        // Images are decoded as RGB_565 toward mImageWidth by mImageHeight, with no caching.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageSize imageSize = new ImageSize(mImageWidth, mImageHeight);

        ImageLoader.getInstance().displayImage("file://" + targetUrl, new ImageViewAware(photoView), displayImageOptions, imageSize, null, null);
    }

    public void setDefalutDrawable(Drawable defalutDrawable) {
        this.mDefalutDrawable = defalutDrawable;
    }

    public void setDefalutErrorDrawable(Drawable defalutErrorDrawable) {
        this.mDefalutErrorDrawable = defalutErrorDrawable;
    }

    /**
     * The size setters only affect pages instantiated afterwards, because showPicture reads the
     * size when a page is created.
     */
    public void setImageHeight(int mImageHeight1) {
        this.mImageHeight = mImageHeight1;
    }

    public void setmImageWidth(int mImageWidth1) {
        this.mImageWidth = mImageWidth1;
    }

    public void setTargetCacheDir(String targetCacheDir) {
        this.mTargetCacheDir = targetCacheDir;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
        // The list is cleared and refilled in place, so a list obtained earlier from
        // getPhotoViewList sees the change.
        photoViewList.clear();
        for (String url : imageUrlList) {
            photoViewList.add(null);
        }
        notifyDataSetChanged();
    }

    public List<PhotoView> getPhotoViewList() {
        return photoViewList;
    }

    public void setOnPictureTapListener(OnPictureTapListener onPictureTapListener) {
        this.onPictureTapListener = onPictureTapListener;
    }

    public interface OnPictureTapListener {
        void onViewTap(View view, float x, float y);
    }
}
