/*
 * Launch screen that shows an optional downloaded splash picture, then forwards to LoginActivity
 * either when the skip text is tapped or 3000 ms after storage permission is granted. onCreate
 * parses any deep-link query into messageMap, which gotoMain later copies into the login intent,
 * and a background task refreshes the company list, clears plugin zips after an app version change
 * and starts UnzipService. Picture handling spans two launches: initData shows the cached picture
 * if today is inside its date window, while inquirePicture downloads the newest one and records it
 * in shared preferences for the next start; onDestroy deletes a replaced file.
 */
package com.garlerel.yxsmarteducationlibrary.launch.splash.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestFileCallBack;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.env.EnvUtils;
import com.garlerel.h5frame.thread.BackgroundThreadPool;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.splash.model.SplashPictureEntity;
import com.garlerel.yxsmarteducationlibrary.main.home.UnzipService;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

@SlideToClose(enable = false)
public class ActSplash extends BaseActYx {
    private static final String TAG = "ActSplash";
    private final int SPLASH_DISPLAY_LENGHT = 3000;

    private ImageView ivSplashBg;
    private LinearLayout llSplashDefaultPicture;
    private TextView tvSplashVersion;
    private TextView tvYxCompany;
    private TextView loginTopTip;
    private TextView tvSkip;
    private Handler handler;
    /**
     * Set only when a new picture finished downloading to a different path than the one shown now,
     * so onDestroy removes the superseded file.
     */
    private boolean isDeletePicture = false;
    private String pictureFilePath;
    private View mVName;
    private Map<String, String> messageMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and flags have to be applied before setContentView, which is why they
        // come ahead of the layout below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // When the app's task already has other activities and this launch came from the launcher
        // icon, the activity closes itself so the user returns to the running task instead of a
        // second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
        getMessageData();
        setContentView(R.layout.act_splash);
        // The 3000 ms jump is only scheduled once storage permission is granted; on failure
        // nothing is scheduled, so only the skip text leads on.
        checkPermission(new PermissionSuccessListener() {
            @Override
            public void onSuccess() {
                getStroage();
            }
        });

        initView();
        initData();

        // initCompany must run before clearPluginCache, because clearPluginCache stores the
        // current version name and initCompany would then always see no version change and return
        // early.
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                initCompany();
                clearPluginCache();
                initMoudle();
            }
        });

    }


    /**
     * 申请权限
     */
    private void checkPermission(PermissionSuccessListener listener) {
        PermissionUtils.getInstance().checkPermission(ActSplash.this, Arrays.asList(Permission.Group.STORAGE), new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 版本更新后 更新Company
     */

    private void initCompany() {
        String currentVersionName = CommonUtils.getVersionName(getApplicationContext());
        // Skips the request when the app version is unchanged since the last stored name, or when
        // there is no session uuid.
        if (SharePreferencesManagers.INSTANCE.getCurrentVersionName().equals(currentVersionName)
                || StringUtils.isEmpty(SharePreferencesManagers.INSTANCE.getSessionUuid()))
            return;
        RequestHttp.inquireCompanyListAccount(new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // Parsed company entries are written to the local database through LitePal.
                DataSupport.saveAll(JsonUtil.getList(result.datas, CompanyListAccountEntity.class));
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {

            }
        });
    }

    private void getMessageData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    String dataString = intent.getDataString();
                    String scheme = data.getScheme();
                    String host = data.getHost();
                    String query = data.getQuery();
                    // For a query of a=1&b=2 the map ends up as a→1 and b→2; a null query or a
                    // pair without "=" throws, and the catch leaves messageMap null or holding the
                    // pairs parsed before the failure.
                    String[] split2 = query.split("&");
                    messageMap = new HashMap<>();
                    for (String s : split2) {
                        String[] split3 = s.split("=");

                        messageMap.put(split3[0], split3[1]);
                    }

                    Logger.e(TAG, "getMessageData:   dataString = " + dataString +
                            " | scheme = " + scheme +
                            " | host = " + host +
                            " | query = " + query);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void clearPluginCache() {
        String currentVersionName = CommonUtils.getVersionName(getApplicationContext());
        if (!SharePreferencesManagers.INSTANCE.getCurrentVersionName().equals(currentVersionName)) {
            SharePreferencesManagers.INSTANCE.setCurrentVersionName(currentVersionName);
            CommonUtils.clearPluginZip(getApplicationContext());
        }

    }


    private void initView() {

        ivSplashBg = (ImageView) findViewById(R.id.iv_splash_bg);
        loginTopTip = (TextView) findViewById(R.id.tv_login_top_tip);
        mVName = findViewById(R.id.name);
        llSplashDefaultPicture = (LinearLayout) findViewById(R.id.ll_splash_default_picture);
        tvSplashVersion = (TextView) findViewById(R.id.tv_splash_version);
        tvYxCompany = (TextView) findViewById(R.id.tv_yx_company);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "gotoMain111");
                if (handler != null) {
                    // Removing the pending jump keeps gotoMain from running a second time after
                    // the skip; if permission was not yet granted the handler is null and there is
                    // nothing to cancel.
                    handler.removeCallbacks(jumpRunnable);
                }
                gotoMain();
            }
        });

        loginTopTip.setText(EnvUtils.INSTANCE.getEnvName());
    }

    private void initData() {
        tvSplashVersion.setText(AppConfig.APP_VERSION + "");

        String pictureDataStr = getPictureData();
        // The cached picture comes from a previous launch's download, so the first start after
        // install shows the default layout.
        if (!TextUtils.isEmpty(pictureDataStr)) {
            SplashPictureEntity splashPictureEntity = JsonUtil.getObject(pictureDataStr, SplashPictureEntity.class);
            if (!isPictureOutDate(splashPictureEntity.startDate, splashPictureEntity.endDate)) {
                pictureFilePath = splashPictureEntity.filePath;
                showImage(pictureFilePath);
            }
        }

        // Always asks the server for the current picture, even when a cached one is shown, so a
        // change takes effect on the next launch.
        inquirePicture();
    }

    Runnable jumpRunnable;


    /**
     * 进入首页
     */
    private void gotoMain() {
        Intent intent = new Intent();

        if (messageMap != null) {
            for (Map.Entry<String, String> entry : messageMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());

                System.out.println("key=" + entry.getKey() + " and value=" + entry.getValue());
            }

            // Flags to the login screen that the extras came from a deep link; the flag is absent
            // when no query was parsed.
            intent.putExtra("param_boolean_message", true);
        }


        intent.setClass(ActSplash.this, LoginActivity.class);

        startActivity(intent);
        finish();
        // Called right after startActivity and finish so the switch uses a fade instead of the
        // default animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showImage(String filePath) {
        File file = new File(filePath);
        // A stored path whose file has been removed falls back silently to the default logo views.
        if (file.exists()) {
            ImageLoaderUtil.displayTopImage(ivSplashBg, "file://" + filePath);
            llSplashDefaultPicture.setVisibility(View.GONE);
            mVName.setVisibility(View.GONE);
        }
    }

    private String getPictureData() {
        String splashPictureDataStr = SharePreferencesManagers.INSTANCE.getSplashPictureData();
        return splashPictureDataStr;
    }

    private void setSplashPictureData(SplashPictureEntity splashPictureEntity) {
        String splashPictureData = JsonUtil.toJSON(splashPictureEntity);
        SharePreferencesManagers.INSTANCE.setSplashPictureData(splashPictureData);
    }

    private void inquirePicture() {
        RequestHttp.inquireSplashPictureActionGlobal(new RequestStringCallback() {

            @Override
            public void onFailed(RequestStringResult result, int id) {
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                if (result.datas != null) {
                    List<SplashPictureEntity> list = JsonUtil.getList(result.datas, SplashPictureEntity.class);
                    if (list.size() > 0) {
                        final SplashPictureEntity splashPictureEntity = list.get(0);
                        downloadPicture(splashPictureEntity);
                    }
                }
            }

        });
    }

    protected void downloadPicture(final SplashPictureEntity splashPictureEntity) {

        final String destFileDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        // Naming the file after the picture's uuid makes a repeat of the same picture reuse the
        // existing file instead of downloading again.
        final String destFileName = splashPictureEntity.uuid + ".jpg";//规定下载文件名称
        File desFile = new File(destFileDir + destFileName);
        if (desFile.exists()) {
            // The file is already on disk, so only the stored metadata is refreshed.
            splashPictureEntity.filePath = destFileDir + destFileName;
            setSplashPictureData(splashPictureEntity);
        } else {
            RequestHttp.startDownload(splashPictureEntity.uuid, new RequestFileCallBack(destFileDir, destFileName) {

                @Override
                public void onFailed(Call call, Exception e, int id) {

                }

                @Override
                public void onSuccess(File file, int id) {
                    splashPictureEntity.filePath = destFileDir + destFileName;
                    setSplashPictureData(splashPictureEntity);
                    // Only a different path marks the old picture for deletion; the same uuid
                    // keeps the file in use.
                    if (pictureFilePath != null && !pictureFilePath.equals(splashPictureEntity.filePath)) {
                        isDeletePicture = true;
                    }
                }
            });
        }
    }

    private boolean isPictureOutDate(String startDate, String endDate) {
        boolean isPictureOutDate = false;
        // yyyy-MM-dd strings sort in the same order as the dates they name, so plain string
        // comparison decides the window.
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // With both dates empty the picture never expires; a start after today or an end before
        // today marks it out of date, and an end equal to today still shows it.
        if (!StringUtils.isEmpty(startDate) || !StringUtils.isEmpty(endDate)) {
            if ((!StringUtils.isEmpty(startDate) && startDate.compareTo(nowDate) > 0)
                    || (!StringUtils.isEmpty(endDate) && nowDate.compareTo(endDate) > 0)) {
                isPictureOutDate = true;
            }
        }
        return isPictureOutDate;
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending jump so gotoMain does not start the login screen after this activity
        // is gone.
        if (handler != null)
            handler.removeCallbacks(jumpRunnable);
        super.onDestroy();
        deletePicture();
    }

    private void deletePicture() {
        if (isDeletePicture && pictureFilePath != null) {
            File file = new File(pictureFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void initMoudle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, starting a service from the background needs
            // startForegroundService, which this runs from since initMoudle is called on the
            // thread pool.
            startForegroundService(new Intent(ActSplash.this, UnzipService.class));
        } else {
            startService(new Intent(ActSplash.this, UnzipService.class));
        }
    }

    void getStroage() {
        // Created here rather than earlier, so the jump and its handler exist only after
        // permission succeeds.
        jumpRunnable = () -> gotoMain();
        handler = new Handler();
        handler.postDelayed(jumpRunnable, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

}
