package com.garlerel.imagelibrary;

import android.content.Context;

import com.garlerel.imagelibrary.utils.ImageUtils;

/**
 * Settings of the picture viewer (PicturePreviewActivity): the server's picture address that an
 * image uuid is appended to, the folder where downloaded originals are cached, the folder where
 * "save" writes pictures, and optional hooks replacing the save action and its success toast.
 */
public class ImageLibrary {

    /** Replaces the viewer's own save when set. */
    public interface SaveBitmapClick {
        void saveBitmapClick();
    }

    /** Replaces the viewer's "saved" toast when set. */
    public interface ClickListener {
        void saveSucessToast();
    }

    private static ImageLibrary instance;

    public SaveBitmapClick saveBitmapClick;
    private ClickListener clickListener;
    private Context mContext;
    private String imageAddress;
    private String cacheDir;
    private String saveDir;

    private ImageLibrary() {
    }

    public static synchronized ImageLibrary getInstance() {
        if (instance == null) {
            instance = new ImageLibrary();
        }
        return instance;
    }

    /**
     * @param imageAddress picture address ending where the file uuid goes, e.g. ".../viewPic.file?fileUuid="
     * @param cacheDir     folder for downloaded pictures
     * @param saveDir      folder where saved pictures go
     */
    public void init(Context context, String imageAddress, String cacheDir, String saveDir) {
        this.mContext = context.getApplicationContext();
        this.imageAddress = imageAddress;
        this.cacheDir = cacheDir;
        this.saveDir = saveDir;
        ImageUtils.initImageLoader(mContext, cacheDir);
    }

    public Context getmContext() {
        return mContext;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
