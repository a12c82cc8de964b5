/*
 * Handles the system download-complete broadcast by finding the LitePal rows whose downloadId
 * matches the finished download. For each matching row of file type 0 it posts two event-bus
 * events: one signalling a successful download, and one asking for installation that carries the
 * download id. Clicks on the download notification are received but do nothing.
 */
package com.garlerel.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 下载完成通知接收器
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    private DownloadManager dManager;
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        // The DownloadManager service is fetched on the first broadcast and kept for later ones.
        if (dManager == null) {
            dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

            // Defaults to -1 when the extra is missing, so the query then matches only rows stored
            // with downloadId -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            List<DownloadFileBeans> allDownloadFileBeans = DataSupport.where("downloadId = ?", String.valueOf(id)).find(DownloadFileBeans.class);

            if (allDownloadFileBeans != null) {
                for (DownloadFileBeans beans : allDownloadFileBeans) {
                    // Only rows of type 0 trigger events; other rows are skipped silently.
                    if (beans.getDownFileType() == 0) {
                        //安装
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_download_uptate_success");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                        Bundle bundle2 = new Bundle();
                        bundle2.putString("key_event", "event_install_apk");
                        // The install event carries the finished download's id so its handler can
                        // refer to that download.
                        bundle2.putLong("id", id);
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle2));
                    }
                }
            }
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

        }
    }

}
