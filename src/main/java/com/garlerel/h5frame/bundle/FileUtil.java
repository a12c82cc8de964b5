package com.garlerel.h5frame.bundle;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work of the bundle deployment: unzip, copy, delete, read.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /** Reads the whole stream as text and closes it. */
    public static String readAll(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    /** Deletes a file, or a folder with everything in it. A missing file is ignored. */
    public static void deleteAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * Unpacks the zip into destDir (created when missing). An entry that would land outside
     * destDir stops the unzip with an IOException.
     */
    public static void unzipFile(File zipFile, File destDir) throws IOException {
        destDir.mkdirs();
        String base = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        copy(zin, out);
                    } finally {
                        out.close();
                    }
                }
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        writeToFile(new FileInputStream(src), dest);
    }

    /** Writes the stream into the file (parent folders are created) and closes the stream. */
    public static void writeToFile(InputStream in, File dest) throws IOException {
        try {
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(dest);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Parses the JSON file into an object of the class; null when it cannot be read or parsed. */
    public static <T> T loadObjectFromFile(Class<T> clazz, File file, String charset) {
        try {
            return JSON.parseObject(readAll(new FileInputStream(file), charset), clazz);
        } catch (Exception e) {
            Logger.e(TAG, "cannot load " + file, e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
