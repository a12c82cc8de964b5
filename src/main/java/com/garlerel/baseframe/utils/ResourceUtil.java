package com.garlerel.baseframe.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceUtil {

    /** Folder of the assets that holds the H5 bundle zips. */
    private static final String BUNDLE_ASSET_DIR = "bundles";

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** File names in assets/bundles (e.g. "YX_FILE-PREVIEW_APP.zip"); empty when the folder is missing. */
    public static List<String> getBundleChildList(Context context) {
        try {
            String[] names = context.getAssets().list(BUNDLE_ASSET_DIR);
            if (names != null) return new ArrayList<String>(Arrays.asList(names));
        } catch (IOException e) {
            Logger.e("ResourceUtil", "getBundleChildList", e);
        }
        return new ArrayList<String>();
    }
}
