/*
 * Dialog that shows the new version number and release notes and, on the update button, dismisses
 * itself, requests storage permission, queues the APK download with the system DownloadManager
 * into the app's external "apk/" files directory, and posts the download id on the event bus. An
 * upgrade value of 2 hides the close button, and the back key and outside touches never dismiss
 * it, so the update button is then the only way out. It also keeps a progress notification that
 * notifyProgress creates lazily and cancleNotify removes.
 */
package com.garlerel.baseprojectframelibrary.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.FileUtils;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.R;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;

import java.io.File;
import java.util.Arrays;

public class UpgradeDialog extends Dialog {
    private static final String TAG = UpgradeDialog.class.getSimpleName();
    private Context mContext;
    /**
     * Only downloadUrl, latestVersion, content and upgrade are read from this bean.
     */
    UpdateBean bean;
    /**
     * May be null, in which case showUpgradeHintDialog shows nothing.
     */
    private UpgradeHintDialog mDialog;




    public UpgradeDialog(Context mcontext, UpdateBean bean,UpgradeHintDialog upgradeHintDialog) {
        super(mcontext, R.style.dialog4style);
        this.mContext = mcontext;
        this.bean = bean;
        mDialog=upgradeHintDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
        setCanceledOnTouchOutside(false);
        initview();
    }

    private void initview() {

        final TextView title = (TextView) findViewById(R.id.update_title);
        TextView content = (TextView) findViewById(R.id.update_content);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button btnUpgrade = (Button) findViewById(R.id.update);

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the permission result, so on denial only the
                // toast remains.
                UpgradeDialog.this.dismiss();
                PermissionUtils.getInstance().checkPermission(mContext,Arrays.asList(Permission.Group.STORAGE), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            // The hint dialog is shown before the download is queued; this needs
                            // mContext to be a BaseAct.
                            showUpgradeHintDialog();
                            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.downloadUrl));
                            StorageUtils.getConfigDirPath(getContext().getApplicationContext(), "apk/");
                            // Appending the current time in milliseconds gives each download its
                            // own file name, so repeated downloads do not collide.
                            String name="update"+System.currentTimeMillis();
                            request.setDestinationInExternalFilesDir(mContext, "apk/", name+".apk");
                            request.setTitle("智慧教育");
                            request.setDescription("下载中...");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            // The id returned by enqueue, wrapped with file type 0, is posted
                            // under key_event "event_downfile" so a subscriber can match the
                            // finished download.
                            long id=downloadManager.enqueue(request);

                            DownloadFileBean downloadFileBean=new DownloadFileBean();
                            downloadFileBean.setDownFileType(0);
                            downloadFileBean.setDownloadId(id);

                            Bundle bundle = new Bundle();
                            bundle.putString("key_event",  "event_downfile");
                            bundle.putSerializable("data",downloadFileBean);
                            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showShort(mContext,mContext.getResources().getString(R.string.message_install_failed));
                    }
                });
            }
        });

        final ImageButton close = (ImageButton) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        title.setText("发现新版本" + bean.latestVersion);
        // A missing release note shows a placeholder instead of an empty body.
        if (bean.content == null)
            content.setText("缺失更新内容");
        else
            content.setText(bean.content);

        switch (Integer.parseInt(bean.upgrade)) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                // INVISIBLE hides the button but keeps its space in the layout.
                close.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void showUpgradeHintDialog(){
        if(mDialog!=null)
            mDialog.show(((BaseAct)mContext).getSupportFragmentManager(),"123");
    }

    /**
     * One fixed id makes every notifyProgress call replace the same notification and lets
     * cancleNotify remove it.
     */
    private static final int AppGradeId = -123;
    NotificationManager notifyManager;
    private int preProgerss = 0;

    /**
     * The first call creates the manager and builder, plus a high-importance channel on Android O
     * and later, where a channel is required; later calls only update the bar and timestamp, so
     * max 100 and progress 40 shows a bar at 40 percent.
     */
    public void notifyProgress(final int max, final int progress) {
        Logger.i(TAG, "max=" + max + ",progress=" + progress);
        if (notifyBuilder == null) {
            notifyManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "channel_id";
                String channelName = "channel_name";
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                if (notifyManager != null) {
                    notifyManager.createNotificationChannel(channel);
                }
                notifyBuilder = new Notification.Builder(mContext,channelId);
            } else {
                notifyBuilder = new Notification.Builder(mContext);

            }
            int iconId = mContext.getApplicationInfo().icon;
            notifyBuilder.setContentTitle(mContext.getString(R.string.app_name) + bean.latestVersion)
                    .setSmallIcon(iconId)
                    .setContentText("正在下载最新版本...")
                    .setTicker("版本更新")
                    .setProgress(max, progress, false)
                    .setOngoing(true)
                    .setDefaults(0)
                    .setOnlyAlertOnce(true);
        }
        notifyBuilder.setProgress(max, progress, false);
        notifyBuilder.setWhen(System.currentTimeMillis());
        notifyManager.notify(AppGradeId, notifyBuilder.build());

    }

    /**
     * Null until the first notifyProgress call; cancleNotify checks it because notifyManager is
     * assigned in the same step.
     */
    Notification.Builder notifyBuilder = null;

    /**
     * The builder is kept, so a later notifyProgress reuses it without rebuilding.
     */
    public void cancleNotify() {
        preProgerss = 0;
        if (notifyBuilder != null) {
            notifyManager.cancel(AppGradeId);
        }
    }

    /**
     * Opens the package installer for the APK through a Uri from FileUtils; from Android N on,
     * file URIs cannot be shared with other apps, so read permission on the content Uri is
     * granted, and NEW_TASK lets a non-Activity context start it.
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(FileUtils.getUriFromFile(mContext, file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 不允许返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
