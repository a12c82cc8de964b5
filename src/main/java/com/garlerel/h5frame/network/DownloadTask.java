/*
 * Downloads a URL to a local path, writing into a sibling ".tmp" file that is renamed to the
 * target path only after the body is written. There are three routes: run() and downloadFile()
 * block on an HttpURLConnection, doDonwload() hands the transfer to RequestHttp with a callback,
 * and doDonwloadPluginAppZip() blocks on an OkHttp Response and copies it with saveFile().
 * downloadFile() and the callback's success path both raise "event_download_file_complete" through
 * HandlerCenter, with token, sourceUrl and filePath as JSON. The progress and afteDownload methods
 * are empty hooks that subclasses override.
 */
package com.garlerel.h5frame.network;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestFileCallBack;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.remoteservice.RequestHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";

    /**
     * Set by the constructors; token is assigned only by the three-argument form, so with the
     * two-argument form the completion params carry a null token.
     */
    protected String sourceUrl;
    protected String targetFilePath;
    protected String token;

    public DownloadTask(String sourceUrl, String targetFilePath) {
        this.sourceUrl = sourceUrl;
        this.targetFilePath = targetFilePath;
    }
    public DownloadTask(String sourceUrl, String targetFilePath, String token) {
        this.sourceUrl = sourceUrl;
        this.targetFilePath = targetFilePath;
        this.token = token;
    }

    @Override
    public void run() {
        // An IOException from downloadFile() is logged and swallowed, so the thread running this
        // task ends normally and no completion event is raised.
        try {
            downloadFile();
        } catch (IOException e) {
            Logger.i(TAG, "下载文件失败", e);
        }
    }


    public void  doDonwload() {
        Logger.i(TAG, "doDonwload");
        File file = new File(targetFilePath +".tmp");
        if(!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // The callback gets the parent directory and the ".tmp" file name separately, so the body
        // lands in the temporary file and not at targetFilePath.
        RequestHttp.h5StartDownload(sourceUrl, new RequestFileCallBack(file.getParentFile().getAbsolutePath(), file.getName()){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Logger.i(TAG, "download start"+sourceUrl + " to " + targetFilePath);

            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                DownloadTask.this.progress(progress);
            }

            @Override
            public void onFailed(Call call, Exception e, int id) {
                Logger.i(TAG, "下载" +sourceUrl + "失败:");
                // A failed transfer removes the partial temporary file and raises no event.
                new File(targetFilePath +".tmp").delete();
            }

            @Override
            public void onSuccess(File response, int id) {
                // Renaming comes before the events, so listeners given filePath find the finished
                // file; afteDownload() runs last, after the EventBus post.
                new File(targetFilePath +".tmp").renameTo(new File(targetFilePath));
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("sourceUrl", sourceUrl);
                params.put("filePath", targetFilePath);
                HandlerCenter.createEvent("event_download_file_complete", JSON.toJSONString(params));

                Logger.i(TAG, "download end"+sourceUrl + " to " + targetFilePath);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "app_from_net");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                DownloadTask.this.afteDownload();
            }
        });
    }

    /**
     * Blocks until the body is saved. Returns false on an error status or if anything in the save
     * throws, true otherwise.
     */
    public boolean doDonwloadPluginAppZip() {
        Logger.i(TAG, "doDonwload");
        File file = new File(targetFilePath +".tmp");
        if(!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Blocking call; the caller's thread waits here for the response.
        Response response = RequestHttp.h5StartDownload(sourceUrl);
        File file1 = null;
        try {
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            // saveFile writes into the ".tmp" name, and that file is then renamed to
            // targetFilePath.
            file1 = saveFile(response, file.getParentFile().getAbsolutePath(), file.getName());
            if( file1!=null){
                file1.renameTo(new File(targetFilePath));
            }
            Logger.e("tbs","file path==="+file1.getAbsolutePath());
        } catch (Exception e) {
            // Any exception during the save drops the temporary file before returning false.
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * 下载文件到缓存目录
     *
     * @throws IOException IO异常
     */
    public void downloadFile() throws IOException {
        InputStream inputStream = null;
        OutputStream os = null;
        HttpURLConnection hc = null;

        // Timeouts are 1 s to connect and 30 s between reads; redirects are followed.
        hc = (HttpURLConnection) new URL(sourceUrl).openConnection();
        hc.setInstanceFollowRedirects(true);
        hc.setDoInput(true);
        hc.setDoOutput(false);
        hc.setConnectTimeout(1000);
        hc.setReadTimeout(30 * 1000);

        File targetFile = new File(targetFilePath+".tmp");
        try {

            byte buffer[] = new byte[10 * 1024];
            int nTotalLen = 0;  // 文件总大小
            int nTmpLen = 0;
            int nReadLen = 0;   // 单次读取的大小

            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }

            // Only status 200 is accepted; any other code, 206 included, becomes an IOException
            // that run() logs.
            if (hc.getResponseCode() != 200) {
                Logger.i(TAG, "下载" +sourceUrl + "失败:" + hc.getResponseCode());
                throw new IOException("HTTP " + hc.getResponseCode());
            }
            // getContentLength() returns -1 when the server sends no length, and that -1 is then
            // passed as the total to every progress call.
            nTotalLen = hc.getContentLength();
            inputStream = hc.getInputStream();
            os = new FileOutputStream(targetFile);
            // Each chunk reports the running byte count, for example a 25600-byte body read 10240
            // bytes at a time calls progress(25600, 10240), then (25600, 20480), then (25600,
            // 25600).
            while ((nReadLen = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, nReadLen);
                nTmpLen += nReadLen;
                progress(nTotalLen, nTmpLen);
            }
            // The stream is closed before the rename so the written bytes are in the file when it
            // takes its final name; the second close in finally has no further effect.
            os.close();
            targetFile.renameTo(new File(targetFilePath));
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("sourceUrl", sourceUrl);
            params.put("filePath", targetFilePath);
            HandlerCenter.createEvent("event_download_file_complete", JSON.toJSONString(params));

            Logger.i(TAG, "download" + sourceUrl + " to " + targetFilePath);
        } finally {
            if ( inputStream != null) {
                inputStream.close();
            }
            if(os != null) {
                os.close();
            }
        }
    }

    /*
     * 保存文件
     * */
    public File saveFile(Response response,String path, String name) throws IOException {
        // Copies the response body into dir/name in 2048-byte chunks, creating the directory if
        // needed; copy errors reach the caller, while errors from closing the body or the streams
        // are ignored.
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = response.body().byteStream();
            response.body().contentLength();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, name);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

        } finally {
            try {
                response.body().close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }

        }
        return file;

    }

    /**
     * Called by downloadFile() with the content length first and the bytes written so far second.
     */
    public void progress(int total, int progress) {
    }

    /**
     * Called from the asynchronous callback with the fraction that RequestFileCallBack reports.
     */
    public void progress(float progress) {
    }

    /**
     * Called only after a successful asynchronous download, once the rename and both events are
     * done.
     */
    public void afteDownload() {

    }
}
