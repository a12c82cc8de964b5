/*
 * `onCreate` sets the subclass layout, builds the title and WebView in `initView`, then reads the
 * params and creates the service in `initData`. Subclass `initTitle` therefore runs before
 * `settingInterfaceParams` is set. Once created, the service receives `actOncreate`, `actResume`,
 * `actPause` and `actDestroy` from the matching lifecycle steps and supplies the URL to load. Link
 * clicks go to `overrideUrlLoading` first, and the back key walks back through the page history
 * before the screen closes.
 */
package com.garlerel.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.WebActInterface;
import com.garlerel.yxteacher.jj.R;

/**
 * 显示一个网页的设置界面（帮助、关于）的基类：标题栏、网页和进度条；宿主接口按收到的参数创建，随界面的生命周期调用。
 */
public abstract class BaseWebSettingAct<S extends WebActInterface> extends BaseSettingAct {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set in `initData`; subclasses such as `HelperActivity` pass it on to the screens they open.
     */
    protected SettingInterfaceParams settingInterfaceParams;
    /**
     * Stays null when the params are missing or `createService` throws, which is why every use
     * checks it first.
     */
    protected S service = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: `initView` needs the views from this layout, and `initData` needs the
        // WebView from `initView` to load the URL.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /** 布局：含 common_title_view、progressBar、webview */
    protected abstract int getLayoutId();

    /** 标题文字和右侧按钮 */
    protected abstract void initTitle(CommonTitleView titleView);

    /** 按参数里的类名创建宿主接口 */
    protected abstract S createService(SettingInterfaceParams params) throws Exception;

    /** 标题右侧按钮 */
    protected void onTitleRightClick() {
    }

    /** 界面自己处理页面上的链接时返回 true */
    protected boolean overrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Only the "unLoginError" value under "key_event" opens the dialog; other events go only
        // to `super`.
        if ("unLoginError".equals(event.getBundle().get("key_event"))) {
            DialogAccountException dialogAccountException = DialogAccountException.getInstance(this);
            dialogAccountException.setItemClick(new DialogAccountException.OnItemClick() {
                @Override
                public void ok() {
                    if (service != null) {
                        service.accountException();
                    }
                }
            });
            dialogAccountException.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (service != null) {
            service.actResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null) {
            service.actPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The service is told before the WebView is destroyed and before `super.onDestroy`.
        if (service != null) {
            service.actDestroy(this);
        }
        if (webView != null) {
            webView.destroy();
            // Cleared so that `onKeyDown`'s null check skips a destroyed WebView.
            webView = null;
        }
        super.onDestroy();
    }

    private void initView() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        initTitle(titleView);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        // Left closes the screen; right goes to `onTitleRightClick`, which does nothing unless a
        // subclass overrides it.
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
                onTitleRightClick();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If the subclass returns true, the URL is handled by it; otherwise the default
                // `WebViewClient` result lets the WebView load the URL itself.
                return overrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar shows from page start until the page finishes or reports an error.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Hidden at first so no bar shows before the first page starts.
        progressBar.setVisibility(View.GONE);
    }

    private void initData() {
        settingInterfaceParams = (SettingInterfaceParams) getIntent().getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        // Without params, a toast is shown and the screen closes; the return skips service
        // creation and loading.
        if (settingInterfaceParams == null) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));
            finish();
            return;
        }
        try {
            service = createService(settingInterfaceParams);
        } catch (Exception e) {
            // The failure is only printed; the screen stays open with an empty WebView and no
            // service.
            e.printStackTrace();
        }
        if (service != null) {
            // `actOncreate` runs before `getUrl`, so the service has the screen before it supplies
            // the address.
            service.actOncreate(this);
            webView.loadUrl(service.getUrl());
        }
    }

    /** 返回键先在页面内后退 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the page has history; otherwise the default handling closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
