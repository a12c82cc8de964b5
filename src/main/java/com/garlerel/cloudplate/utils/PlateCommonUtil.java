/*
 * Maps file names to icon resources and to preview support by their lower-cased extension, formats
 * transfer speeds, and turns Uris from pickers or other apps into local paths. getPath tries file
 * Uris, the storage, downloads and media document providers, this app's FileProvider, and finally
 * the provider's _data column. getPaths wraps getPath and, when that gives no readable file,
 * copies a content Uri into the cache directory. Cursors and streams are closed in finally blocks.
 */
package com.garlerel.cloudplate.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 网盘公用方法：文件类型图标、可否预览、传输速度文字，以及把选择器/其他应用给的 Uri 变成本地文件路径。
 */
public class PlateCommonUtil {

    /** 文件夹的 fileType */
    private static final int FILE_TYPE_FOLDER = 2;

    /**
     * Entries are lower case because getExtension lower-cases before any lookup. No extension
     * appears in two groups, so the order of checks in setFileRes does not change the result.
     */
    private static final List<String> WORD = Arrays.asList("doc", "docx", "wps");
    private static final List<String> EXCEL = Arrays.asList("xls", "xlsx", "et");
    private static final List<String> PPT = Arrays.asList("ppt", "pptx", "dps");
    private static final List<String> PDF = Arrays.asList("pdf");
    private static final List<String> TXT = Arrays.asList("txt");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "rmvb", "wmv", "flv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "wma");
    private static final List<String> ZIP = Arrays.asList("zip", "rar", "7z");

    /** 文件预览页能打开的格式 */
    private static final List<String> PREVIEW = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt",
            "jpg", "jpeg", "png", "gif", "bmp", "mp3", "mp4");

    /**
     * Returns the text after the last dot in lower case, so "Report.DOCX" gives "docx". Both "a."
     * and "notes" give "", and null gives "". Locale.ROOT keeps the lower-casing the same on every
     * device locale.
     */
    private static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * 文件类型对应的图标：文件夹（fileType 2）或按文件扩展名。
     */
    public static int setFileRes(int fileType, String fileName) {
        // The folder check comes first, so a folder whose name contains a dot still gets the
        // folder icon.
        if (fileType == FILE_TYPE_FOLDER) {
            return R.drawable.file_type_folder;
        }
        String ext = getExtension(fileName);
        if (WORD.contains(ext)) {
            return R.drawable.file_type_word;
        } else if (EXCEL.contains(ext)) {
            return R.drawable.file_type_excel;
        } else if (PPT.contains(ext)) {
            return R.drawable.file_type_ppt;
        } else if (PDF.contains(ext)) {
            return R.drawable.file_type_pdf;
        } else if (TXT.contains(ext)) {
            return R.drawable.file_type_txt;
        } else if (IMAGE.contains(ext)) {
            return R.drawable.file_type_image;
        } else if (VIDEO.contains(ext)) {
            return R.drawable.file_type_video;
        } else if (AUDIO.contains(ext)) {
            return R.drawable.file_type_audio;
        } else if (ZIP.contains(ext)) {
            return R.drawable.file_type_zip;
        }
        // An empty or unlisted extension falls through to the unknown icon.
        return R.drawable.file_type_unknown;
    }

    public static void setFileIcon(ImageView imageView, int fileType, String fileName) {
        imageView.setImageResource(setFileRes(fileType, fileName));
    }

    /**
     * 文件预览页是否支持此格式
     */
    public static boolean isSupportPreView(String fileName) {
        // Names without an extension give "", which is not in the list, so they cannot be
        // previewed. webp gets the image icon but is not in the preview list.
        return PREVIEW.contains(getExtension(fileName));
    }

    /**
     * 传输速度：diff 毫秒内传了 speed 字节，如 "12.5Kb/s"、"1.2Mb/s"。
     */
    public static String transformX(long speed, long diff) {
        // Zero or negative values return early, which also keeps the division by diff away from
        // zero.
        if (speed <= 0 || diff <= 0) {
            return "0Kb/s";
        }
        // Bytes are turned into kilobytes per second. For example, 12800 bytes in 1000 ms gives
        // 12.5, shown as "12.5Kb/s".
        double kbPerSecond = speed / 1024.0 / (diff / 1000.0);
        DecimalFormat format = new DecimalFormat("#0.#");
        // From 1024 Kb/s the value is shown in Mb with at most one decimal, so 2097152 bytes in
        // 1000 ms gives 2048, then "2Mb/s".
        if (kbPerSecond >= 1024) {
            return format.format(kbPerSecond / 1024) + "Mb/s";
        }
        return format.format(kbPerSecond) + "Kb/s";
    }

    /**
     * Uri 对应的本地文件路径；找不到时返回 null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A file Uri already carries the path and is returned without checking that the file
        // exists.
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Any other scheme, such as http, has no local path.
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest", for example "primary:Download/a.pdf" or
            // "image:42".
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, to the external storage root plus the
                    // rest of the id. Other volumes return null.
                    if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already holds the absolute path after its four-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        // Otherwise the id must be a number, which is appended to the public
                        // downloads Uri and looked up. A non-numeric id gives null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri contentUri = null;
                    // The type picks the media table, and the part after the colon is used as its
                    // _id. Any other type, or an id with no colon, returns null.
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri == null || split.length < 2) {
                        return null;
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Uris that are not documents are first matched against this app's own FileProvider, then
        // queried for a _data column.
        String path = getFileProviderPath(context, uri);
        if (path != null) {
            return path;
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Uri 对应的本地文件路径。文件不能直接读到时（如其他应用通过 content Uri 分享来的文件），
     * 先把内容复制到本应用的缓存目录，返回副本的路径；仍然不行时返回 null。
     */
    public static String getPaths(Context context, Uri uri) {
        String path = null;
        try {
            // getPath can throw on some malformed Uris, so failures are logged and treated as no
            // path.
            path = getPath(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A path that exists and can be read is used directly, with no copy made.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Only content Uris can be copied; for any other scheme, the unreadable or null path is
        // returned as is.
        if (uri == null || !"content".equalsIgnoreCase(uri.getScheme())) {
            return path;
        }
        String name = getDisplayName(context, uri);
        if (name == null) {
            // Without a display name, the last path segment is used with any directory part
            // removed, or "file" if there is none.
            name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(context.getCacheDir(), "share_in");
        if (!dir.exists() && !dir.mkdirs()) {
            return path;
        }
        // Copies with the same name share one target, so a later copy overwrites the earlier one.
        File target = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return path;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the earlier result is returned, which may be null or unreadable.
            return path;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 本应用 FileProvider（{@code <包名>.fileprovider}，根目录见 res/xml/file_paths.xml）给出的 Uri 还原成文件。
     */
    private static String getFileProviderPath(Context context, Uri uri) {
        // Only Uris whose authority is this package's name plus ".fileprovider" are handled here.
        if (!(context.getPackageName() + ".fileprovider").equals(uri.getAuthority())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        // At least a root name and one path segment are needed, such as "files/docs/a.pdf".
        if (segments.size() < 2) {
            return null;
        }
        File root;
        switch (segments.get(0)) {
            case "external":
                root = Environment.getExternalStorageDirectory();
                break;
            case "files":
                root = context.getFilesDir();
                break;
            case "cache":
                root = context.getCacheDir();
                break;
            case "external_files":
                // getExternalFilesDir can return null when shared storage is unavailable, which
                // the null check below handles.
                root = context.getExternalFilesDir(null);
                break;
            default:
                return null;
        }
        if (root == null) {
            return null;
        }
        File file = root;
        for (String segment : segments.subList(1, segments.size())) {
            file = new File(file, segment);
        }
        try {
            // The resolved file must lie strictly under its root. A Uri like "files/../../x"
            // resolves outside the root and returns null, as does the root itself.
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the provider's _data column for the first matching row. A missing column, an empty
     * result or any exception all give null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    // Any directory part of the name is dropped, so the copy made by getPaths
                    // stays inside share_in.
                    return new File(cursor.getString(index)).getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Close failures are logged only, so closing one stream never stops the other from being
     * closed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
