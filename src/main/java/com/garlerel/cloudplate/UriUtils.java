/*
 * Opens a downloaded local file, either in the in-app preview page or through a chooser of other
 * apps. getMime gives the chooser intent its type, and grantUriPermission lets each app that may
 * answer read the file's content Uri.
 */
package com.garlerel.cloudplate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * 打开传输列表中的本地文件，以及把本地文件交给其他应用打开时要用的 MIME 类型和 Uri 授权。
 */
public class UriUtils {

    /**
     * 打开本地文件。文件预览页支持的格式，且知道它在文件服务器上的 fileUuid 时，用 previewIntent（文件预览页）
     * 打开；否则交给手机上能打开它的应用。
     *
     * @param dirPath       文件所在目录
     * @param fileName      文件名
     * @param previewIntent 文件预览页的 Intent
     * @param fileUuid      文件服务器上的 fileUuid，可为空
     */
    public static void openFile(Context context, String dirPath, String fileName, Intent previewIntent, String fileUuid) {
        if (context == null) {
            return;
        }
        File file = new File(dirPath, fileName);
        if (!file.exists()) {
            ToastUtil.showShort(context, context.getString(R.string.file_not_exist), R.drawable.icon_toast_error);
            return;
        }
        // Preview needs both a server fileUuid and a format the preview page supports; otherwise
        // the file goes to outside apps.
        if (!TextUtils.isEmpty(fileUuid) && PlateCommonUtil.isSupportPreView(fileName)) {
            String encodedName = "";
            try {
                encodedName = URLEncoder.encode(fileName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The name is URL-encoded for the page's fragment query, so "a b.pdf" becomes
            // "a+b.pdf"; the fileName extra carries the same encoded form.
            previewIntent.putExtra("url", "index.html#?fileUuid=" + fileUuid + "&fileName=" + encodedName);
            previewIntent.putExtra("uuid", fileUuid);
            previewIntent.putExtra("fileName", encodedName);
            context.startActivity(previewIntent);
            return;
        }
        Uri contentUri = CommonUtils.getUriFromFile(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, getMime(file.getPath()));
        grantUriPermission(context, contentUri, intent);
        Intent chooser = Intent.createChooser(intent, "选择程序打开");
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 按扩展名得到 MIME 类型，不认识的为 "*&#47;*"。
     */
    public static String getMime(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        if (TextUtils.isEmpty(ext) && path != null && path.lastIndexOf('.') >= 0) {
            ext = path.substring(path.lastIndexOf('.') + 1);
        }
        String mime = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return mime == null ? "*/*" : mime;
    }

    /**
     * 允许处理 intent 的应用读写 uri。
     */
    public static void grantUriPermission(Context context, Uri uri, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Grants go to every package with a default activity for the intent, so whichever one the
        // user picks in the chooser can use the Uri.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
