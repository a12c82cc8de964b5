/*
 * Wraps a full-size ViewPager in a FrameLayout and pages through a list of picture paths with a
 * PicturePreviewAdapter. The pager is built once in the constructor.
 * setPictureUrlListAndCurrentItem makes a new adapter, and setPictureUrlList updates the existing
 * one in place. The tap and page-change listeners live in fields, so either may be set before or
 * after the pictures.
 */
package com.garlerel.picturepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.garlerel.picturepicker.adapter.PicturePreviewAdapter;

import java.util.List;

/**
 * Pages through local pictures of the picker (preview and editor) with zoomable views, through
 * PicturePreviewAdapter.
 */
public class PictureSeeView extends FrameLayout {

    /**
     * Mirrors the ViewPager page callbacks so callers never touch the inner pager; state carries
     * ViewPager's scroll-state constants.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private final ViewPager viewPager;
    private PicturePreviewAdapter adapter;
    private PageChangeListener pageChangeListener;
    /**
     * Kept so that a tap listener set before any pictures still reaches the adapter created later.
     */
    private PicturePreviewAdapter.OnPictureTapListener onPictureTapListener;

    public PictureSeeView(Context context) {
        this(context, null);
    }

    public PictureSeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered once; each callback reads pageChangeListener when it fires, so a listener set
        // or replaced later takes effect, and while none is set the event is dropped.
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

    /**
     * Shows the pictures at these file paths, starting at {@code currentItem}.
     */
    public void setPictureUrlListAndCurrentItem(List<String> urlList, int currentItem) {
        // A new adapter per call, so the pager is reset to the new list rather than edited in
        // place.
        adapter = new PicturePreviewAdapter(getContext(), urlList);
        adapter.setOnPictureTapListener(onPictureTapListener);
        viewPager.setAdapter(adapter);
        // false jumps without the scroll animation, so the first page shown is currentItem
        // directly.
        viewPager.setCurrentItem(currentItem, false);
    }

    /**
     * Replaces the pictures shown (e.g. by the cropped one).
     */
    public void setPictureUrlList(List<String> urlList) {
        // With no adapter yet, the pictures start at index 0; otherwise only the existing
        // adapter's list is swapped and the pager is not given a new adapter.
        if (adapter == null) {
            setPictureUrlListAndCurrentItem(urlList, 0);
        } else {
            adapter.setImageUrlList(urlList);
        }
    }

    public void setOnPictureTapListener(PicturePreviewAdapter.OnPictureTapListener listener) {
        this.onPictureTapListener = listener;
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
}
