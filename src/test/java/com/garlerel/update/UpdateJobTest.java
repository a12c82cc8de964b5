/*
 * Plays an app update through to the installer. The first test adds a newer version to the
 * server's appVersions table, logs in and accepts the upgrade dialog. It then acts as the system
 * downloader: it copies the requested APK to the request's destination, marks the request
 * successful, serves the file path through Downloads, and broadcasts completion. After that, the
 * app must start the package installer and drop its download record. The second test puts an
 * apk-named plugin in the update folder and expects unzipUpdate to pass it through the same file
 * provider.
 */
package com.garlerel.update;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.baseprojectframelibrary.update.UpgradeDialog;
import com.garlerel.h5frame.appupdate.LocalUpdateManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.host.Host;
import com.garlerel.host.QueryOnlyProvider;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily update check of the main tabs with a newer version on the server (the "latest" case: SettingJobTest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /** The system download service's record of finished downloads (the file each id was saved to). */
    public static class Downloads extends QueryOnlyProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with one row holding path in the DATA column, whatever the uri,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        JSONObject version = new JSONObject();
        version.put("appKey", "YX_TEACHER_ANDROID");
        version.put("latestVersion", "2.8");
        version.put("content", "新增来电显示");
        version.put("upgrade", "1");
        // The version is added before logging in, because the main tabs run their update check as
        // they start.
        Host.server().table("appVersions").add(version);
        Host.logInToMain("13800000001", "123456");

        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog, 10000);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本2.8", ((TextView) upgrade.findViewById(R.id.update_title)).getText().toString());
        assertEquals("新增来电显示", ((TextView) upgrade.findViewById(R.id.update_content)).getText().toString());
        upgrade.findViewById(R.id.update).performClick();

        // the app asked the system to download the server's APK and noted the download
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // The record with downFileType 0 is the APK download the app notes. Its downloadId field
        // is private, hence reflection, and it keys the DownloadManager request.
        Host.waitFor(() -> DataSupport.where("downFileType = 0").count(DownloadFileBeans.class) == 1, 10000);
        java.lang.reflect.Field downloadId = DownloadFileBeans.class.getDeclaredField("downloadId");
        downloadId.setAccessible(true);
        long id = downloadId.getLong(DataSupport.where("downFileType = 0").findFirst(DownloadFileBeans.class));
        DownloadManager.Request request = downloads.getRequest(id);
        // The request must point at the server's file download endpoint; the value after fileUuid=
        // isn't checked.
        assertTrue(shadowOf(request).getUri().toString().startsWith("http://" + Host.server().address() + "/fs/api/v1.0/downloadFile.file?fileUuid="));

        // the system downloads it and announces the end
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The destination folder may not exist yet, so it is created before the copy.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[4096];
            // Copies the server's APK in 4096-byte chunks until read reports the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Downloads.path = apk.getPath();
        // Registers the provider under the downloads authority, so a lookup of the finished
        // download resolves to the copied file.
        Robolectric.setupContentProvider(Downloads.class, "downloads");
        // The broadcast carries the request's id, which matches the download record the app noted.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        // the installer is opened on that file
        Intent[] install = new Intent[1];
        // The installer starts asynchronously after the broadcast, so the next started activity is
        // polled for; the one-element array lets the lambda hand it out.
        Host.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.garlerel.yxteacher.jj.fileprovider", install[0].getData().getAuthority());
        // The content URI comes from the app's file provider, and its path must end with the
        // downloaded file's name.
        assertTrue(install[0].getData().getPath().endsWith(apk.getName()));
        // The download record must be gone once the installer has been started.
        assertEquals(0, DataSupport.where("downFileType = 0").count(DownloadFileBeans.class));
    }

    /** A plugin of the apk kind, once in the update folder, goes to the installer through the app's file provider. */
    @Test
    public void aDownloadedPluginApkIsHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty file with an .apk name is placed in the update folder; its contents are never
        // written.
        new File(new PathConfigure(app).getUpdatePackagePath(), "YX_SIGN_APP_1.1.apk").createNewFile();
        new LocalUpdateManager(app).unzipUpdate();
        // unzipUpdate starts the installer synchronously here, since the started activity is read
        // without waiting.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.garlerel.yxteacher.jj.fileprovider", install.getData().getAuthority());
    }
}
