/*
 * Opens a document in the QbSdk file reader, downloading it first when no local copy exists.
 * loadData looks for fileName in the app's download directory and opens that copy straight away if
 * it exists. Otherwise it shows the given progress bar and downloads on the IO scheduler, then
 * handles the results on the main thread: the file is opened on success and the bar is hidden on
 * error or completion. All the work is static; the ValueCallback implementation only logs what it
 * receives.
 */
package com.garlerel.h5frame.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.remoteservice.RequestHttp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TbsPreviewActivity implements ValueCallback<String> {

    public static void loadData(Context context, String url, final String fileName, ProgressBar progressBar) {
        String filePath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance().getApplicationContext(), DirConfig.DOWNLOD_NAME);
        // The local copy is looked up by fileName alone, so any earlier download saved under the
        // same name is opened without checking url.
        File file = new File(filePath + "/" + fileName);
        if (file.exists()) {
            openFileReader(context, file.getAbsolutePath());
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Because results are observed on the main thread, the progress bar changes and the
            // reader launch run on the UI thread.
            RequestHttp.downloadFile(url, filePath, fileName, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<File>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.e("PER", "onSubscribe");
                        }

                        @Override
                        public void onNext(Response<File> filePath) {
                            // Opens the file the response points at rather than rebuilding the
                            // path from filePath and fileName.
                            openFileReader(context, filePath.body().getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e("PER", "onError: " + e);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            Logger.e("PER", "onComplete");
                            // The bar is hidden in both terminal callbacks, so it disappears
                            // whether the download succeeds or fails; on success the reader has
                            // already been asked to open by then.
                            progressBar.setVisibility(View.GONE);

                        }
                    });
        }
    }

    @Override
    public void onReceiveValue(String value) {
        Log.e("test", "onReceiveValue,val =" + value);
    }

    /**
     * Passes "local" = "true" and a menuData JSON string holding only the app's package name, such
     * as {"pkgName":"<package>"}. The getMiniQBVersion result is discarded before openFileReader
     * is called.
     */
    private static void openFileReader(Context context, String filePath) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("local", "true");
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("pkgName", context.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("menuData", jsonData.toString());
        QbSdk.getMiniQBVersion(context);
        QbSdk.openFileReader(context, filePath, params, null);
    }
}
