package com.garlerel.imagelibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garlerel.imagelibrary.ImageLibrary;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Picture loading of the image library (Universal Image Loader) and its addresses.
 */
public class ImageUtils {

    /**
     * Sets up the image loader with its disk cache in {@code cacheDir}, unless the app has already
     * set it up.
     */
    public static void initImageLoader(Context context, String cacheDir) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
        if (cacheDir != null) {
            File dir = new File(cacheDir);
            if (dir.exists() || dir.mkdirs()) {
                builder.diskCache(new UnlimitedDiskCache(dir));
            }
        }
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Address of the picture with the file uuid {@code uuid}.
     */
    public static String buildImageUrl(String uuid) {
        String address = ImageLibrary.getInstance().getImageAddress();
        return (address == null ? "" : address) + uuid;
    }

    /**
     * Folder where downloaded original pictures are kept.
     */
    public static String getFsTmpDir() {
        return ImageLibrary.getInstance().getCacheDir();
    }

    /**
     * Shows {@code url} in {@code imageView}, decoded to about width x height when both are
     * positive, with {@code defaultDrawable} while loading and on failure.
     */
    public static void displayImage(ImageView imageView, String url, int width, int height,
                                    Drawable defaultDrawable, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, size, listener, null);
    }
}
