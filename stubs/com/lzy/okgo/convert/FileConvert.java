// Stand-in for OkGo 3.x (com.lzy.okgo): saves the response body to folder/fileName (the name is
// taken from the URL when none is given) and returns the file; progress goes to the callback if set.
package com.lzy.okgo.convert;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String folder;
    private final String fileName;
    private Callback<File> callback;

    public FileConvert() {
        this(null, null);
    }

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setCallback(Callback<File> callback) {
        this.callback = callback;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = folder;
        if (TextUtils.isEmpty(dir)) {
            dir = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            // The file name comes only from the URL's last path segment, with a timestamped name
            // when that segment is empty; OkGo's own FileConvert first tries the
            // Content-Disposition header.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
            if (TextUtils.isEmpty(name)) name = "download_" + System.currentTimeMillis();
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs() && !dirFile.isDirectory()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dirFile, name);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.filePath = file.getAbsolutePath();
        progress.fileName = name;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            long lastReport = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                long now = System.currentTimeMillis();
                if (callback != null && now - lastReport >= 300) {
                    lastReport = now;
                    report(progress);
                }
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        if (callback != null) report(progress);
        return file;
    }

    private void report(Progress progress) {
        final Progress copy = new Progress();
        copy.totalSize = progress.totalSize;
        copy.currentSize = progress.currentSize;
        copy.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
        copy.filePath = progress.filePath;
        copy.fileName = progress.fileName;
        final Callback<File> cb = callback;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.downloadProgress(copy);
            }
        });
    }
}
