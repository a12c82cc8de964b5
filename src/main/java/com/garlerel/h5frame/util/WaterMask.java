/*
 * A null bitmap leaves the file untouched.
 */
package com.garlerel.h5frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.DateUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stamps a photo with the time it was taken and the last known location, in its lower left
 * corner, and writes it back to its file as JPEG.
 */
public class WaterMask {

    public static void draw(Context context, Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            return;
        }
        // Canvas needs a mutable bitmap; an immutable one is copied, which leaves the caller's
        // bitmap unchanged.
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        List<String> lines = new ArrayList<>();
        lines.add(DateUtil.convertDate2Str(new Date(), DateUtil.PATTERN_3));
        String location = SharePreferencesManagers.INSTANCE.getLastLocation();
        // A null or blank location adds no second line.
        if (location != null && location.trim().length() > 0) {
            lines.add(location);
        }

        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size scales with the width, with a floor of 16: a 1200-pixel-wide photo gets 50,
        // and a 240-pixel one gets 16 instead of 10.
        paint.setTextSize(Math.max(16f, target.getWidth() / 24f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float lineHeight = paint.getFontSpacing();
        float margin = lineHeight / 2;
        // Sets the first baseline so the last line's baseline sits one margin above the bottom;
        // for example, height 1000, spacing 60 and two lines give margin 30 and baselines 910 and
        // 970.
        float y = target.getHeight() - margin - lineHeight * (lines.size() - 1);
        for (String line : lines) {
            canvas.drawText(line, margin, y, paint);
            y += lineHeight;
        }

        FileOutputStream out = new FileOutputStream(path);
        try {
            target.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws.
            out.close();
        }
    }
}
