/*
 * parseNetworkResponse streams the body to disk in 8 KB chunks on the thread that delivers the
 * response, and posts each progress step to the main looper. The returned file then reaches
 * onResponse, and an error reaches onError; these forward to the subclass's onSuccess and
 * onFailed.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a download: the body is written to destFileDir/destFileName (folders made as
 * needed), progress reported through inProgress on the main thread, then onSuccess with the file
 * or onFailed.
 */
public abstract class RequestFileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestFileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onFailed(Call call, Exception e, int id);

    public abstract void onSuccess(File file, int id);

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        // A non-2xx answer throws before any file is opened, so an error page is not saved as the
        // download.
        if (!response.isSuccessful()) {
            throw new java.io.IOException("download failed, http " + response.code());
        }
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // If the folder cannot be made, opening the output stream below throws and the
            // download fails.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the server sends no length, and progress then stays at 0.
        final long total = response.body().contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // Copied into a final local so that each posted Runnable reports the count at its
                // own chunk, not a later running total.
                final long done = sum;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fraction from 0 to 1: 4096 of 16384 bytes gives 0.25.
                        inProgress(total > 0 ? done * 1.0f / total : 0f, total, id);
                    }
                });
            }
            // try-with-resources closes both streams even when a read or write fails; the
            // exception then propagates.
            out.flush();
        }
        return file;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailed(call, e, id);
    }

    @Override
    public void onResponse(File response, int id) {
        onSuccess(response, id);
    }
}
