package com.garlerel.baseframe.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image display over Universal Image Loader: memory and disk cached, with a grey placeholder
 * while loading and on failure (or the given drawable).
 */
public class ImageLoaderUtil {

    private static final int PLACEHOLDER_COLOR = 0xFFE1E3E7;

    public static void initImageLoader(Context context) {
        if (ImageLoader.getInstance().isInited()) return;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(baseOptions().build())
                .build();
        ImageLoader.getInstance().init(config);
    }

    private static DisplayImageOptions.Builder baseOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    /**
     * Shows a head picture; a radius above 0 rounds its corners by that many px (360 gives a
     * circle for usual head sizes), -1 keeps it square.
     */
    public static void displayHead(ImageView imageView, String url, int roundPx) {
        DisplayImageOptions.Builder builder = baseOptions()
                .showImageOnLoading(new ColorDrawable(PLACEHOLDER_COLOR))
                .showImageForEmptyUri(new ColorDrawable(PLACEHOLDER_COLOR))
                .showImageOnFail(new ColorDrawable(PLACEHOLDER_COLOR));
        display(imageView, url, builder, roundPx);
    }

    /** Same, with defaultRes shown while loading, for an empty url and on failure. */
    public static void displayHead(ImageView imageView, String url, int roundPx, int defaultRes) {
        DisplayImageOptions.Builder builder = baseOptions()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes);
        display(imageView, url, builder, roundPx);
    }

    /** A full-width picture (banner, splash, card top), not rounded; a file:// url reads a local file. */
    public static void displayTopImage(ImageView imageView, String url) {
        ensureInit(imageView.getContext());
        ImageLoader.getInstance().displayImage(url, imageView, baseOptions().build());
    }

    private static void display(ImageView imageView, String url, DisplayImageOptions.Builder builder, int roundPx) {
        ensureInit(imageView.getContext());
        if (roundPx > 0) {
            builder.displayer(new RoundedBitmapDisplayer(roundPx));
        }
        ImageLoader.getInstance().displayImage(url, imageView, builder.build());
    }

    private static void ensureInit(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader(context);
        }
    }
}
