/*
 * Runnable that brings one app bundle, named by appKey, up to lastVersion. run tells the listener
 * start, then calls three steps in order: an unlocal update check, a local unzip when
 * BundleManager reports an update is needed, and a network download followed by unzip and deploy.
 * It then drops its BundleManager and tells the listener end. Results are posted as event-bus
 * Bundles keyed by "key_event", carrying "success" 1 or 0. AppBundleManager sets the listener
 * before submitting, and end is what lets the manager start its next task.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage;

import android.content.Context;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.appupdate.LocalUpdateManager;
import com.garlerel.h5frame.appupdate.UpdateManager;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.network.DownloadTask;
import com.garlerel.remoteservice.RequestConfig;

import java.io.IOException;

public class AppBundleTask implements Runnable {
    public String appKey;
    Context context;
    public String path;
    public boolean isUpdate;
    BundleManager bundleManager;
    /**
     * May be rewritten by updateFromNet when it holds a relative "/fs/" path.
     */
    private String mDownloadUrl;
    private String TAG="luxj";
    public String lastVersion;
    UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;

    }

    /**
     * Each task gets its own BundleManager built from the given context.
     */
    public AppBundleTask(Context context, String appKey, String path, boolean isUpdate,
                         String lastVersion, String downLoadUrl) {
        this.context = context;
        this.bundleManager = new BundleManager(context);
        this.appKey = appKey;
        this.path = path;
        this.isUpdate = isUpdate;
        this.lastVersion = lastVersion;
        this.mDownloadUrl = downLoadUrl;

    }

    /**
     * The first two steps catch their own exceptions, but updateFromNet is not in a try. end, and
     * with it the manager's completed, runs only if it returns without throwing.
     */
    @Override
    public void run() {
        if (updateListener != null) {
            updateListener.start(appKey);
        }

        unLocalUpdateCheck();
        localUpdate();
        updateFromNet();
        // The BundleManager is not used after the three steps.
        bundleManager = null;
        if (updateListener != null) {
            updateListener.end(appKey);
        }

    }

    /**
     * run ignores the returned flag; a failure is only printed.
     */
    private boolean unLocalUpdateCheck() {
        boolean unZipAndCheckUpdateResult = true;
        try {
            bundleManager.getBundlePathUnLocalUpdateCheck(appKey);
        } catch (Exception e) {
            unZipAndCheckUpdateResult = false;
            e.printStackTrace();
        }
        return unZipAndCheckUpdateResult;
    }

    /**
     * Unzips the locally held update package only when isUnzipAndCheckUpdate reports one is needed
     * for lastVersion.
     */
    private boolean localUpdate() {
        boolean unZipAndCheckUpdateResult = true;
        try {
            if (bundleManager.isUnzipAndCheckUpdate(appKey, lastVersion)) {
                LocalUpdateManager localUpdateManager = new LocalUpdateManager(context);
                localUpdateManager.unzipUpdate();
            }
        } catch (Exception e) {
            unZipAndCheckUpdateResult = false;
            e.printStackTrace();
        }
        return unZipAndCheckUpdateResult;
    }

    /**
     * The check is repeated after localUpdate, so if the local unzip already brought the bundle to
     * lastVersion, the else branch reports success without downloading.
     */
    private void updateFromNet() {
        Logger.e(TAG,"updateFromNet app:"+appKey+" version "+lastVersion);

        boolean unzipAndCheckUpdate = bundleManager.isUnzipAndCheckUpdate(appKey, lastVersion);
        if (unzipAndCheckUpdate) {
            // Relative file-server paths are completed with the server address
            if (mDownloadUrl != null && mDownloadUrl.startsWith("/fs/")) {
                mDownloadUrl = "http://" + RequestConfig.serverAddress + mDownloadUrl;
            }

            boolean downResult;
            // Any URL starting with "http", https included, is downloaded to the update package
            // path as appKey_lastVersion.zip, e.g. ".../math_1.2.zip" for key "math" and version
            // "1.2". Anything else, null included, goes through UpdateManager.checkUpdateSync.
            if (mDownloadUrl != null && mDownloadUrl.startsWith("http")) {
                DownloadTask du = new DownloadTask(mDownloadUrl, new PathConfigure(context)
                        .getUpdatePackagePath() + "/" + appKey + "_" + lastVersion + ".zip");
                downResult = du.doDonwloadPluginAppZip();
            } else {
                UpdateManager manager = new UpdateManager(context);
                downResult = manager.checkUpdateSync(appKey);
            }
            // When the download or check returns false, no result event is posted for this key.
            if (downResult) {
                try {
                    Bundle bundle=new Bundle();
                    bundle.putString("key_event","plugin_update_start");
                    bundle.putString("KEY", appKey);
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                    LocalUpdateManager localUpdateManager = new LocalUpdateManager(context);
                    localUpdateManager.unzipUpdate();
                    bundleManager.deployBundle(appKey);
                    sendEvent("app_update_success");
                } catch (IOException e) {
                    e.printStackTrace();
                    Bundle failBundle = new Bundle();
                    failBundle.putString("key_event", "app_update_success");
                    failBundle.putString("appKey", appKey);
                    failBundle.putInt("success", 0);
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(failBundle));
                }
            }
        } else {

            sendEvent("app_update_success");
        }
    }


    /**
     * Success report: "success" is 1 and the key is stored under "appKey".
     */
    private void sendEvent(String what) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", what);
        bundle.putString("appKey", appKey);
        bundle.putInt("success", 1);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }


    /**
     * Same shape as sendEvent, but it marks the event with "start" 1 instead of "success".
     */
    private void start(String what) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", what);
        bundle.putString("appKey", appKey);
        bundle.putInt("start", 1);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }


    /**
     * start is called before the update steps and end after them, both on the thread running the
     * task.
     */
    public interface UpdateListener {
        void start(String appKey);

        void end(String appKey);
    }
}
