package com.garlerel.h5frame.config;

import android.content.Context;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the H5 frame keeps its files, all in the app's private storage:
 * <ul>
 * <li>files/deploy/&lt;appKey&gt;/ - the unzipped bundle the WebView loads</li>
 * <li>files/installed/ - the zip each bundle was deployed from (&lt;appKey&gt;.zip)</li>
 * <li>files/update/ - downloaded updates waiting to be deployed (&lt;appKey&gt;_&lt;version&gt;.zip)</li>
 * <li>cache/ - compressed pictures and temporary files; cache/fs/ - cached file-server files;
 * cache/webview/&lt;appKey&gt;/ - the WebView's application cache</li>
 * </ul>
 * Folder paths returned as strings end with "/".
 */
public class PathConfigure {

    private static Context appContext;

    private final Context context;

    public PathConfigure(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = this.context;
    }

    private static Context appContext() {
        return appContext != null ? appContext : YxOaApplication.context;
    }

    /** The app's private files folder, root of the deploy, installed and update folders. */
    public static File getFileDir() {
        return appContext().getFilesDir();
    }

    public static File getCacheDir() {
        return appContext().getCacheDir();
    }

    public File getDeployFileDir(String appKey) {
        return new File(new File(getFileDir(), "deploy"), appKey);
    }

    public String getInstalledPackagePath() {
        return dirPath(new File(getFileDir(), "installed"));
    }

    public String getUpdatePackagePath() {
        return dirPath(new File(getFileDir(), "update"));
    }

    public String getCachePath() {
        return dirPath(getCacheDir());
    }

    public File getFsTmpDir() {
        File dir = new File(getCacheDir(), "fs");
        dir.mkdirs();
        return dir;
    }

    public String getWebviewCachePath(String appKey) {
        return dirPath(new File(new File(getCacheDir(), "webview"), appKey));
    }

    /** Where the page's downloads are saved for the user: the app's download folder. */
    public String getSDCardPath() {
        return StorageUtils.getConfigDirPath(context, DirConfig.DOWNLOD_NAME);
    }

    public InputStream getAssetFileInputstream(String name) throws IOException {
        return context.getAssets().open(name);
    }

    private static String dirPath(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
