/*
 * Makes a smaller, upright JPEG copy of a picture. compressImage first reads only the size, then
 * decodes with a power-of-two sample. It applies the exact scale and the EXIF rotation through a
 * single matrix and writes a new file. readRotation turns the EXIF orientation into degrees. The
 * source file is only read.
 */
package com.garlerel.h5frame.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture work of the media service.
 */
public class MediaUtil {

    /**
     * Scales the picture down to fit maxWidth x maxHeight (keeping its proportions, never
     * enlarging it), turns it upright as its EXIF orientation says, and saves it as a new JPEG of
     * the given quality in destDir. Returns the new file.
     */
    public static File compressImage(Context context, String srcPath, String destDir, int maxWidth, int maxHeight, int quality) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the dimensions, so no pixels are allocated; a file that is not a picture
        // leaves them at zero or below and triggers the IOException.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + srcPath);
        }
        int sample = 1;
        // The sample doubles only while both halved sides still reach the limits, so the decoded
        // size never drops below the target. E.g. 4000x3000 with max 1000x1000: sample 2 gives
        // 2000x1500; sample 4 would give a height of 750, which is under 1000, so the loop stops
        // at 2.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }

        Matrix matrix = new Matrix();
        int degrees = readRotation(srcPath);
        boolean sideways = degrees == 90 || degrees == 270;
        // For 90 or 270 degrees, width and height swap after rotation, and the limits apply to the
        // upright picture.
        int uprightWidth = sideways ? bitmap.getHeight() : bitmap.getWidth();
        int uprightHeight = sideways ? bitmap.getWidth() : bitmap.getHeight();
        // Continuing the example, 2000x1500 against 1000x1000 gives min(0.5, 0.667) = 0.5, so the
        // result is 1000x750; the cap at 1 prevents enlarging.
        float scale = Math.min(1f, Math.min(maxWidth / (float) uprightWidth, maxHeight / (float) uprightHeight));
        matrix.postScale(scale, scale);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        // With a scale of 1 and no rotation, the matrix stays identity and no copy is made.
        if (!matrix.isIdentity()) {
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same bitmap, and recycling it then would destroy the one
            // still being saved.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File dir = new File(destDir);
        dir.mkdirs();
        // Milliseconds plus part of nanoTime make two calls in the same millisecond unlikely to
        // share a name.
        File out = new File(dir, "img_" + System.currentTimeMillis() + "_" + System.nanoTime() % 100000 + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            fos.close();
            // The bitmap is recycled whether or not writing succeeds; the caller gets only the
            // file.
            bitmap.recycle();
        }
        return out;
    }

    private static int readRotation(String path) {
        try {
            // Orientations that also flip the picture, as well as a missing or unreadable EXIF,
            // all give 0, so no rotation is applied.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
