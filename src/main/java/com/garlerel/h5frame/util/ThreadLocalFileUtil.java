package com.garlerel.h5frame.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Temporary files in the app's cache folder, each with a name of its own, so threads working at
 * the same time never share one.
 */
public class ThreadLocalFileUtil {

    public static File createTmpFile(Context context, String suffix) throws IOException {
        File dir = context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return File.createTempFile("tmp_" + Thread.currentThread().getId() + "_", suffix, dir);
    }
}
