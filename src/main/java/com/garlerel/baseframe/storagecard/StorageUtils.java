package com.garlerel.baseframe.storagecard;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

    /**
     * Path of a folder of the app, ending with "/", created when missing. A name of DirConfig
     * (root or dirList) is resolved by StorageCard; any other name (e.g. "image/", "apk/") is put
     * under the root folder. Without a usable sd card the root is in the app's files folder.
     */
    public static String getConfigDirPath(Context context, String dirName) {
        StorageCard card = StorageCard.getInstance(context);
        String path = card.getDirPath(dirName);
        if (TextUtils.isEmpty(path)) {
            String root = card.getDirPath(DirConfig.ROOT_DIRECTORY_NAME);
            if (TextUtils.isEmpty(root)) {
                root = context.getFilesDir().getAbsolutePath() + "/" + DirConfig.ROOT_DIRECTORY_NAME;
            }
            path = root.endsWith("/") ? root + dirName : root + "/" + dirName;
        }
        card.mkdirs(path);
        return path.endsWith("/") ? path : path + "/";
    }

    /** Creates the folder path with its parents; true when it exists afterwards. */
    public static boolean makeDirBy(Context context, String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory();
    }
}
