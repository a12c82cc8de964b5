package com.garlerel.setting;

import android.content.Intent;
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
import com.garlerel.setting.extrainterface.HelperActInterface;
import com.garlerel.yxteacher.jj.R;

/**
 * 帮助界面：显示 HelperActInterface.getUrl() 的帮助页面，标题右侧进入意见反馈。
 */
public class HelperActivity extends BaseSettingAct {

    private WebView webView;
    private ProgressBar progressBar;
    private SettingInterfaceParams settingInterfaceParams;
    private HelperActInterface service = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_layout);
        initView();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        if ("unLoginError".equals(event.getBundle().get("key_event"))) {
            DialogAccountException dialogAccountException = DialogAccountException.getInstance(HelperActivity.this);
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
        if (service != null) {
            service.actDestroy(this);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void initView() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.yx_setting_helper);
        titleView.setLfetRight(true, true);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setTitleRightTxt(getString(R.string.reback));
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
                // 意见反馈，沿用本界面收到的参数
                Intent intent = new Intent(HelperActivity.this, FeedBackActivity.class);
                intent.putExtra(SettingConfig.SETTING_ACT_PARAMS, settingInterfaceParams);
                startActivity(intent);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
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
        progressBar.setVisibility(View.GONE);
    }

    private void initData() {
        settingInterfaceParams = (SettingInterfaceParams) getIntent().getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        if (settingInterfaceParams == null) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));
            finish();
            return;
        }
        try {
            service = (HelperActInterface) Class.forName(settingInterfaceParams.helperActInterface).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service != null) {
            service.actOncreate(this);
            webView.loadUrl(service.getUrl());
        }
    }

    /** 返回键先在页面内后退 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
