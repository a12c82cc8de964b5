package com.garlerel.baseframe.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

public class BitmapUtil {

    public static Bitmap getBitmapBy(Resources res, int drawableRes) {
        return BitmapFactory.decodeResource(res, drawableRes);
    }

    /** A copy of the bitmap (e.g. a view's drawing cache, which the view may recycle); null in, null out. */
    public static Bitmap getBitmapBy(Bitmap bitmap) {
        if (bitmap == null) return null;
        return bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
    }

    /** Decodes the image file; null when it is missing or not an image. */
    public static Bitmap getImageByPath(String path) {
        if (path == null || !new File(path).exists()) return null;
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the image file scaled by the given factor (0.5f halves each side); null when missing. */
    public static Bitmap getHeadImageByPath(String path, float scale) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        if (scale > 0 && scale < 1) {
            sample = Math.max(1, Math.round(1f / scale));
        }
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap with its corners rounded to the given radius in px. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
