/*
 * Shows pictures in a FrameLayout holding one full-size ViewPager whose pages come from a
 * PictureSeeViewAdapter. The setters for cache folder, default drawable and size only store
 * values. setPictureUrlListAndCurrentItem copies them into a newly built adapter, so they must be
 * called first, and later changes reach only the next list. The tap listener is the exception and
 * is also pushed to a live adapter. Pager events go to the optional PageChangeListener, and
 * getCurrentShowBitmap reads the image back from the adapter's view for the current page.
 */
package com.garlerel.imagelibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.garlerel.imagelibrary.adapter.PictureSeeViewAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages through pictures (addresses or local paths) with zoomable views; see PictureSeeViewAdapter
 * for how each picture is found and loaded.
 */
public class PictureSeeView extends FrameLayout {

    /**
     * Mirrors the three callbacks of ViewPager.OnPageChangeListener with the same arguments.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private final ViewPager viewPager;
    private PictureSeeViewAdapter adapter;
    private PageChangeListener pageChangeListener;
    private PictureSeeViewAdapter.OnPictureTapListener onPictureTapListener;
    private Drawable defalutDrawable;
    private String targetCacheDir;
    private int imageWidth;
    private int imageHeight;

    public PictureSeeView(Context context) {
        this(context, null);
    }

    public PictureSeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Attached once here; it reads the pageChangeListener field on each event, so
        // setPageChageListener works whether it is called before or after the pictures are set.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setTargetCacheDir(String targetCacheDir) {
        this.targetCacheDir = targetCacheDir;
    }

    public void setDefalutDrawable(Drawable defalutDrawable) {
        this.defalutDrawable = defalutDrawable;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeght(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Shows the pictures, starting at {@code currentItem}. Set the cache folder, default picture
     * and size before.
     */
    public void setPictureUrlListAndCurrentItem(List<String> urlList, int currentItem) {
        // Builds a new adapter on each call, so the previous one and its views are replaced rather
        // than updated.
        adapter = new PictureSeeViewAdapter(getContext(), urlList);
        adapter.setTargetCacheDir(targetCacheDir);
        adapter.setDefalutDrawable(defalutDrawable);
        adapter.setmImageWidth(imageWidth);
        adapter.setImageHeight(imageHeight);
        adapter.setOnPictureTapListener(onPictureTapListener);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the page with no scroll animation; ViewPager clamps an
        // index outside the list to the nearest page.
        viewPager.setCurrentItem(currentItem, false);
    }

    public void setOnPictureTapListener(PictureSeeViewAdapter.OnPictureTapListener listener) {
        this.onPictureTapListener = listener;
        // The adapter is null until pictures are set; in that case the listener is picked up when
        // the adapter is built.
        if (adapter != null) {
            adapter.setOnPictureTapListener(listener);
        }
    }

    public void setPageChageListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurrrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * The picture now on screen, or null while it is not loaded.
     */
    public Bitmap getCurrentShowBitmap() {
        if (adapter == null) {
            return null;
        }
        int item = viewPager.getCurrentItem();
        // Checks the index against the adapter's list of PhotoViews, for example when the list is
        // empty and the current item is 0.
        if (item < 0 || item >= adapter.getPhotoViewList().size()) {
            return null;
        }
        PhotoView view = adapter.getPhotoViewList().get(item);
        // A missing view, or a drawable that is not a BitmapDrawable, gives null.
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
