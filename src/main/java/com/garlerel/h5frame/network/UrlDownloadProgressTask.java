/*
 * Extends DownloadTask to report download progress for a sourceUrl as
 * "EVENT_URL_DOWNLOAD_PROGRESS" events and to record where each finished download was saved. Both
 * download entry points first delete any existing target file and then defer to DownloadTask. The
 * saved path is stored through KVStorageService under "download_cache", keyed by sourceUrl, so the
 * same URL can later be mapped to its local file.
 */
package com.garlerel.h5frame.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.storage.KVStorageService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UrlDownloadProgressTask extends DownloadTask {

    private static final String TAG = UrlDownloadProgressTask.class.getSimpleName();

    private Context ctx = null;
    /**
     * Last percentage sent by progress(float). It starts at 0 for each instance.
     */
    private int old;

    public UrlDownloadProgressTask(Context context, String sourceUrl, String targetFilePath) {
        super(sourceUrl, targetFilePath);
        this.ctx = context;
    }

    public UrlDownloadProgressTask(Context context, String sourceUrl, String targetFilePath, String extra) {
        super(sourceUrl, targetFilePath, extra);
        this.ctx = context;
    }

    @Override
    public void progress(float progress) {
        // The fraction is truncated to a whole percent. For example, 0.374 gives 37, which is not
        // a multiple of 5 and sends nothing, while 0.40 gives 40, which is sent if it is above
        // old.
        int progress2 = (int) (progress *100);
        // report only every 5 percent, and always on completion
        if(((old < progress2) && progress2 % 5 == 0) || progress2 >=100 ){
            old = progress2;
            Map<String, Object> data = new HashMap<>();
            data.put("sourceUrl", this.sourceUrl);
            data.put("percent", String.valueOf(progress2));
            HandlerCenter.createEvent("EVENT_URL_DOWNLOAD_PROGRESS", JSON.toJSONString(data));
        }
    }

    @Override
    public void progress(int totalSize, int doneSize) {
        // This overload sends an event on every call with no throttling. For example, 30 of 120
        // gives 25.0 and percent "25".
        double p = doneSize * 100.00 / totalSize;
        Map<String, Object> data = new HashMap<>();
        data.put("sourceUrl", this.sourceUrl);
        data.put("percent", String.valueOf((int) p));
        HandlerCenter.createEvent("EVENT_URL_DOWNLOAD_PROGRESS", JSON.toJSONString(data));
    }

    @Override
    public void doDonwload(){
        File targetFile = new File(this.targetFilePath);
        // Removing the old file first means the target ends up holding only the new download.
        if(targetFile.exists()){
            targetFile.delete();
        }
        super.doDonwload();
    }
    @Override
    public void afteDownload() {
        Logger.i(TAG,"afteDownload targetFilePath :"+targetFilePath);
        // Maps sourceUrl to the saved path in "download_cache".
        KVStorageService.set(this.ctx, "download_cache", sourceUrl, targetFilePath);
    }

    @Override
    public void downloadFile() throws IOException {
        File targetFile = new File(this.targetFilePath);
        if(targetFile.exists()){
            targetFile.delete();
        }
        super.downloadFile();
        // Reached only if super.downloadFile returns without throwing, so a failed download leaves
        // no cache entry.
        KVStorageService.set(this.ctx, "download_cache", sourceUrl, targetFilePath);
    }
}
