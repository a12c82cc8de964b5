/*
 * Abstract application base that runs app-wide startup in onCreate and exposes the activity list
 * kept by ActManager. onCreate stores the singleton and context in static fields first, because
 * later steps such as initDir, initServerAddress and initImageLibrary read them. It then sets up
 * the shared HTTP client, the caller-display service, storage directories, logging, the server
 * address, Umeng share, push, image loading, AppConfig values, error handling, the X5 web core and
 * Bugly. Subclasses supply per-build values through the abstract methods, and initDir and
 * initAppConfig copy those into static config. The remaining methods finish activities, open
 * LoginActivity, and start or stop ComeCallService.
 */
package com.garlerel.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.garlerel.baidu.loc.LocationService;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageCard;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.DeviceUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ManifestConfig;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.env.EnvUtils;
import com.garlerel.exception.AppErrorLogHandler;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.update.DownloadFileBeans;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.service.ComeCallService;
import com.garlerel.yxteacher.jj.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public abstract class YxOaApplication extends LitePalApplication {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static YxOaApplication instance;
    /**
     * Application context shared statically; the static init helpers depend on it being set first.
     */
    public static Context context;
    /**
     * Created once in onCreate and exposed as a public static field for the rest of the app.
     */
    public static LocationService locationService;
    private static final String TAG = "YxOaApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = YxOaApplication.this;
        context = getApplicationContext();
        EnvUtils.INSTANCE.initSystemProperties();
        // 百度地图初始化
        locationService = new LocationService(getApplicationContext());
        initOkhttp();
        //来电显示
        initComeCallService();
        initDir();
        // Logger.init receives the fixed values below; isDebug is the only debug switch passed to
        // it.
        boolean isDebug = false;
        String mCrashType = "1";
        Logger.init(this, mCrashType, isDebug, false, false);
        // 初始化时传入的  服务器地址
        initServerAddress();
        //友盟，微信，qq（分享，登录）
        initUmeng();
        //初始化推送
        initPush();
        //初始化图片加载工具
        initImageLibrary();
        //初始化屏幕宽高，dpi， 工具
        ScreenUtil.init(context);
        //初始化  APP  相关存值参数
        initAppConfig();
        //初始化自定义异常处理机制
        AppErrorLogHandler.getInstance(YxOaApplication.this);
        //清除数据库存储的apk下载地址
        DataSupport.deleteAll(DownloadFileBeans.class);
        //x5
        initX5();
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugly_appid), false);
    }

    public abstract String initDirRoot();

    public abstract String saveExpotRoot();

    /**
     * 初始化友盟分享  友盟所有产品平台改用（推送、统计、分享、登录）
     */
    private void initUmeng() {
        // The Umeng app key and message secret come from manifest meta-data through
        // getAppInfoString.
        UMConfigure.init(this, getAppInfoString(this, "umeng_appkey_value"), "UMENG", UMConfigure.DEVICE_TYPE_PHONE, getAppInfoString(this, "umeng_message_secret_value"));
        UMShareAPI.get(this);
        // Each share platform is registered only when its ID meta-data is non-empty according to
        // StringUtils.isEmpty. A build without a key simply leaves that platform out.
        if (!StringUtils.isEmpty(getAppInfoString(this, "WEIXIN_APP_ID"))) {
            PlatformConfig.setWeixin(getAppInfoString(this, "WEIXIN_APP_ID"), getAppInfoString(this, "WEIXIN_APP_SECRET"));
        }
        if (!StringUtils.isEmpty(getAppInfoString(this, "QQ_APP_ID"))) {
            PlatformConfig.setQQZone(getAppInfoString(this, "QQ_APP_ID"), getAppInfoString(this, "QQ_APP_APPKEY"));
        }

        if (!StringUtils.isEmpty(getAppInfoString(this, "ALIPAY_APP_ID"))) {
            PlatformConfig.setAlipay(getAppInfoString(this, "ALIPAY_APP_ID"));
        }

        if (!StringUtils.isEmpty(getAppInfoString(this, "WEIBO_KEY"))) {
            PlatformConfig.setSinaWeibo(getAppInfoString(this, "WEIBO_KEY"), getAppInfoString(this, "WEIBO_SECRET"), "sns.whalecloud.com");
        }
    }

    private void initX5() {
        // Initialization is asynchronous, and the callbacks below only log progress.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.e("TbsListener", " onCoreInitFinished is ");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("TbsListener", " onViewInitFinished is " + b);
            }
        });

        QbSdk.setTbsListener(new TbsListener() {
            // tbs内核下载完成回调
            @Override
            public void onDownloadFinish(int i) {
                Log.e("TbsListener", " onDownloadFinish is " + i);
            }

            // tbs内核安装完成回调
            @Override
            public void onInstallFinish(int i) {
                Log.e("TbsListener", " onInstallFinish is " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.e("TbsListener", " onDownloadProgress is " + i);
            }
        });
    }

    //初始化来电显示
    private void initComeCallService() {
        // The toggle stored in preferences decides the service state at every startup. Stopping a
        // service that is not running has no effect.
        boolean type = SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle();
        if (type) {
            startComeCallService();
        } else {
            stopComeCallService();
        }
    }

    private void initOkhttp() {
        //拦截
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // BODY level logs full request and response bodies under the "OkGo" tag.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.WARNING);
        builder.addInterceptor(loggingInterceptor);

        // Both branches set the same 60000 ms connect and read timeouts, i.e. 60 seconds.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.addInterceptor(loggingInterceptor);
            //全局的连接和读取超时时间
            builder.connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS);
        } else {
            builder.connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS);
        }
        // The same client instance is handed to both OkGo and OkHttpUtils, so both share these
        // interceptors and timeouts.
        OkHttpClient okHttpClient = builder.build();

        //必须调用初始化
        OkGo.getInstance().init(this)
                .setOkHttpClient(okHttpClient);
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Reads one meta-data string from this app's own package; mContext is used only to reach the
     * PackageManager. It returns "" when the package lookup fails. A key missing from the
     * meta-data bundle gives null from Bundle.getString.
     */
    public String getAppInfoString(Context mContext, String key_word) {
        ApplicationInfo appInfo = null;

        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            return appInfo.metaData.getString(key_word);
        } else {
            return "";
        }

    }

    /**
     * 初始化推送
     **/

    private void initPush() {
        // A value of 3 from DeviceUtil.getSystem selects HUA_WEI push; 1 and every other value
        // select UMENG.
        int mPushType = DeviceUtil.getSystem();
        switch (mPushType) {
            case 1:
                PushManager.getInstance().init(getApplicationContext(), PushManager.UMENG, false);
                break;
            case 3:
                PushManager.getInstance().init(getApplicationContext(), PushManager.HUA_WEI, false);
                break;
            default:
                PushManager.getInstance().init(getApplicationContext(), PushManager.UMENG, false);
                break;
        }
    }

    private void initDir() {
        // The subclass-supplied names have to be in DirConfig before StorageCard.init, and the
        // export image directory is added to dirList too.
        DirConfig.ROOT_DIRECTORY_NAME = initDirRoot();
        DirConfig.EXPORT_DIRECTORY_IMAGE = saveExpotRoot();
        DirConfig.dirList.add(DirConfig.EXPORT_DIRECTORY_IMAGE);
        Logger.unwritesdd(TAG, "DirConfig.ROOT_DIRECTORY_NAME" + DirConfig.ROOT_DIRECTORY_NAME);
        Logger.unwritesdd(TAG, "DirConfig.EXPORT_DIRECTORY_IMAGE" + DirConfig.EXPORT_DIRECTORY_IMAGE);

        StorageCard.init(context);
    }

    /**
     * Static and public so it can run again after the server is changed. The preference value is
     * replaced by getServiceApi when that is non-empty. In triple-login mode the ChannelEntity
     * table is wiped and refilled with that address; otherwise it is seeded only when empty, so
     * existing rows are kept. It needs context to be set, i.e. it runs after onCreate has started.
     */
    public static void initServerAddress() {
        String serverAddressValue = SharePreferencesManagers.INSTANCE.getServerAddressValue();
        String serviceApp = ManifestConfig.getStringMetaValue(context, "server_app");
        String forumId = ManifestConfig.getStringMetaValue(context, "forumId");

        // 更换服务器 走设置页面  返回登录调用 配置
        if (!SharePreferencesManagers.INSTANCE.getServiceApi().isEmpty()) {
            serverAddressValue = SharePreferencesManagers.INSTANCE.getServiceApi();
        }

        if (EnvUtils.INSTANCE.isTripleLoginMode()) {
            // 更换服务器 走设置页面  返回登录调用 配置 服务器地址  数据库设置
            DataSupport.deleteAll(ChannelEntity.class);
            ChannelEntity.saveData(serverAddressValue);
        } else {
            if (DataSupport.count(ChannelEntity.class) == 0) {
                ChannelEntity.saveData("http://edu-server.example");
            }
        }
        RequestConfig.setServerAddress(context);
        RequestConfig.setServerApp(serviceApp);
        RequestConfig.setForumId(forumId);
    }

    protected abstract boolean isShowMessageTab();

    public abstract String bannerPakage();


    public abstract String bannerUrl();

    public abstract String myStorePakage();


    public abstract String myStoreUrl();


    public abstract String initPakageName();


    public abstract long initTenantId();


    public abstract String deviceToken();


    public abstract String initAppVersion();

    /**
     * Copied into static AppConfig fields once, during startup.
     */
    private void initAppConfig() {
        AppConfig.PAKAGE_NAME = initPakageName();
        AppConfig.TENANT_ID = initTenantId();
        AppConfig.APP_VERSION = initAppVersion();
        AppConfig.deviceToken = deviceToken();
        AppConfig.BANNER_PAKAGE_INTENT = bannerPakage();
        AppConfig.BANNER_URL_INTENT = bannerUrl();
        AppConfig.MYSTORE_PAKAGE_INTENT = myStorePakage();
        AppConfig.MYSTORE_URL_INTENT = myStoreUrl();
        AppConfig.isShowMessageTab = isShowMessageTab();
    }

    /**
     * 初始化图片加载工具
     */
    private void initImageLibrary() {
        ImageLoaderUtil.initImageLoader(this.context);
        //照相选图等图片存储路径
        String imageDir = StorageUtils.getConfigDirPath(getInstance(), DirConfig.EXPORT_DIRECTORY_IMAGE);
        // A single "image/" cache directory is used for both PicturePickerFinal paths. imageDir
        // depends on initDir having set EXPORT_DIRECTORY_IMAGE earlier in onCreate.
        String cacheDir = StorageUtils.getConfigDirPath(getInstance(), "image/");
        ImageLibrary.getInstance().init(context, RequestConfig.getImageAddress(-1), cacheDir, imageDir);
        PicturePickerFinal.init(context, cacheDir, cacheDir);

    }

    /**
     * YxOaApplication 单例
     *
     * @return YxOaApplication
     */
    public static YxOaApplication getInstance() {
        return instance;
    }

    /**
     * 获取所有Activity实例
     *
     * @return List<BaseAct>
     */
    public LinkedList<BaseAct> getActivities() {
        // Returns ActManager's live list, so callers that change it change the stack itself.
        return ActManager.getInstance().getBaseActivties();
    }

    /**
     * 清除所有Activity实例
     */
    public void clear() {

        ActManager.getInstance().clear();
    }

    /**
     * 清除所有Activity实例(除登录以外..,)
     */
    public void clearExcludeLogin() {
        // Needs at least one activity. Every entry except the last is finished, and the list is
        // then reset to hold only that last one. For example, [A, B, C] finishes A and B and
        // leaves [C].
        for (int i = 0; i < getActivities().size() - 1; i++) {
            getActivities().get(i).finish();
        }
        BaseAct baseAct = getActivities().get(getActivities().size() - 1);
        getActivities().clear();
        getActivities().push(baseAct);
    }

    /**
     * 跳转到登录并关闭当前Activity
     */
    public void gotoLogin() {
        // Needs a non-empty list. LoginActivity is started from the last activity, which is then
        // finished; any other activities stay open.
        BaseAct act = getActivities().get(getActivities().size() - 1);
        act.startActivity(new Intent(act, LoginActivity.class));
        act.finish();
    }

    /**
     * 开启服务
     * android 8.0及以上使用startForegroundService开启
     */
    public void startComeCallService() {
        Intent intent = new Intent(getApplicationContext(),ComeCallService.class);
        // On Android 8.0 and later, startForegroundService is required to start a service from the
        // background, and the service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getApplicationContext().startForegroundService(intent);
        }else{
            getApplicationContext().startService(intent);
        }
    }

    /**
     * 关闭服务
     */
    public void stopComeCallService() {
        Intent intent = new Intent(getApplicationContext(),ComeCallService.class);
        getApplicationContext().stopService(intent);
    }


}
