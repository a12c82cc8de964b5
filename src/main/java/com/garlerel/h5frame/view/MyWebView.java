/*
 * Shows a locally stored H5 bundle inside a layout that wraps a WebView and a progress bar. The
 * constructors only create the BundleManager and PathConfigure, and onFinishInflate looks up the
 * web view and progress bar among the inflated children. Because of that, initData must run after
 * inflation. initData resolves the bundle folder, builds a Config tied to the host Activity and
 * the web view, configures the web view, then loads the page as a file URL. After that, the host
 * forwards its lifecycle callbacks, activity results, events and back presses here, and most of
 * them reach either the page's JavaScript or cfg.
 */
package com.garlerel.h5frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.WebViewClient;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxteacher.jj.R;

import java.io.IOException;

import org.litepal.crud.DataSupport;

public class MyWebView extends RelativeLayout {
    private static final String TAG = MyWebView.class.getSimpleName();
    Context context;
    BundleManager bundleManager;
    /**
     * Set by initData, where a blank argument is replaced by a default.
     */
    String packageName = null;
    String url = null;
    /**
     * Stays null until initData runs; onDestroy checks for that, and onActivityResult and onEvent
     * catch the resulting exception.
     */
    Config cfg;
    PathConfigure pathConfigure = null;
    WebView webView;
    ProgressBar pb;
    public MyWebView(Context context) {
        super(context);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children exist only once inflation ends. A MyWebView built in code rather than inflated from
     * XML never gets this call, so webView stays null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();
    }

    /**
     * 构造函数时调用
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        bundleManager = new BundleManager(context);
        pathConfigure = new PathConfigure(context);
    }

    /**
     * 初始化数据，显示H5
     *
     * @param packageName H5包的名称
     * @param url         H5包首页的地址
     */
    public void initData(Context context, String packageName, String url) {
        this.packageName = packageName;
        this.url = url;

        // Blank values fall back to defaults. For example, initData(ctx, null, "") loads the
        // "webapp" bundle path followed by "index.html#".
        if (StringUtils.isBlank(packageName)) {
            this.packageName = "webapp";
        }
        if (StringUtils.isBlank(url)) {
            this.url = "index.html#";
        }

        String path = null;
        // A missing bundle becomes an unchecked exception here, so initData stops before any web
        // view setup or page load.
        try {
            path = bundleManager.getBundlePath(this.packageName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The context must be an Activity, otherwise the cast throws ClassCastException.
        cfg = new Config((Activity) context, path);
        cfg.setPackgeName(this.packageName);
        cfg.setWebView(webView);
        // The API and file-service paths come from the first ChannelEntity row stored through
        // LitePal.
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        cfg.setApiPath(channelEntity.getApiPath());
        cfg.setFsPath(channelEntity.getFsapi());
        // cfg has to exist before initWebView because the WebViewClient is built from it.
        // initWebView must run before loadData so JavaScript, storage and the client are in place
        // for the first load.
        initWebView();
        loadData();
    }

    private void initUI() {
        webView = findViewById(R.id.webview);
        pb = findViewById(R.id.progress_bar);

    }

    private void initWebView() {
        webView.setNetworkAvailable(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(cfg));
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // 设置cache路径
        webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
        // The cache is wiped on every setup and then capped at 1024 * 1024 * 5 = 5,242,880 bytes.
        webView.clearCache(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);

        // These two setters exist only from API 16 on, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            // 本地页面不得读取其他本地文件或跨域访问
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                //加载完毕后隐藏进度条
                if(i == 100) {
                    // Progress can reach 100 more than once per page; each time, message 1 asks
                    // the handler to hide the progress bar.
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(webView, i);
            }
        });
        //可调试的构建中开启WebView调试
        if (Build.VERSION.SDK_INT >= 19) {
            // Tests the debuggable bit of the app's flags, so remote WebView debugging is turned
            // on only for debuggable builds on API 19 and up.
            if (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * 此方法要放到当前页面的{@link Activity#onActivityResult(int, int, Intent)}方法中
     * @param requestCode   回调表示
     * @param resultCode    回调数据成功or失败
     * @param data          回调数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            cfg.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.e(TAG, "onActivityResult", e);
        }
    }

    private void loadData() {
        try {
            String path = bundleManager.getBundlePath(packageName);
            Logger.i(TAG, "path:" +cfg.getBasePath());
            // The bridge is registered before loadUrl so page scripts can reach _android_context
            // from the first load.
            webView.addJavascriptInterface(cfg, "_android_context");
            Logger.i(TAG,"webivew load url"+"file://" + path + url);
            webView.loadUrl("file://" + path + url);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void onPause() {

    }

    /**
     * Both null checks let this run even when initData or inflation never happened. The Config's
     * database helper is closed before the web view is destroyed.
     */
    public void onDestroy() {
        if (cfg != null) {
            cfg.getDbHelper().close();
        }
        if (webView != null) {
            webView.destroy();
        }

    }

    public void onResume() {
        // Invokes the page's global _android_on_resume function through a javascript: URL.
        webView.loadUrl("javascript:_android_on_resume()");

    }

    public void onEvent(String paramString1, String paramString2) {
        try {
            cfg.onEvent(paramString1, paramString2);
        } catch (Exception e) {
            Logger.e(TAG, "onEvent", e);
        }

    }

    public void onSaveInstanceState(Bundle bundle) {
        // Writes the web view's state into the host's Bundle.
        webView.saveState(bundle);

    }

    public boolean canGoBack() {
        // Reports native history, while goBack below lets the page decide what a back press does.
        return webView.canGoBack();
    }

    public void goBack() {
        // If the page defines window._android_on_back_pressed it is called; otherwise the browser
        // history goes back one step.
        webView.loadUrl("javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()");
    }

    /**
     * Created with the field initializer, so it is bound to the looper of the thread that builds
     * the view. Message 0 shows pb, message 1 hides it, and other values are ignored.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        pb.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        pb.setVisibility(GONE);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

}
