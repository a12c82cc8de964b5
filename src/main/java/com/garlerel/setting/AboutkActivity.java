package com.garlerel.setting;

import android.graphics.Bitmap;
import android.net.Uri;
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
import com.garlerel.setting.dialog.DialogCallForServe;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.AboutActInterface;
import com.garlerel.yxteacher.jj.R;

/**
 * 关于界面：显示 AboutActInterface.getUrl() 的页面；页面上的 tel: 链接先确认，再交给服务拨号。
 */
public class AboutkActivity extends BaseSettingAct {

    private static final String TEL = "tel:";

    private WebView webView;
    private ProgressBar progressBar;
    private AboutActInterface service = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        initView();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        if ("unLoginError".equals(event.getBundle().get("key_event"))) {
            DialogAccountException dialogAccountException = DialogAccountException.getInstance(AboutkActivity.this);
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
        titleView.setTiteText(R.string.yx_setting_about);
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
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
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(TEL)) {
                    showCallDialog(Uri.decode(url.substring(TEL.length())));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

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
        SettingInterfaceParams settingInterfaceParams = (SettingInterfaceParams) getIntent().getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        if (settingInterfaceParams == null) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));
            finish();
            return;
        }
        try {
            service = (AboutActInterface) Class.forName(settingInterfaceParams.aboutActInterface).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service != null) {
            service.actOncreate(this);
            webView.loadUrl(service.getUrl());
        }
    }

    /** 拨打服务电话前确认 */
    private void showCallDialog(final String num) {
        final DialogCallForServe dialog = new DialogCallForServe(this);
        dialog.setItemClick(new DialogCallForServe.OnItemClick() {
            @Override
            public void call() {
                dialog.dismiss();
                if (service != null) {
                    service.dialTel(AboutkActivity.this, num);
                }
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContent(getString(R.string.yx_setting_call_serve, num));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
