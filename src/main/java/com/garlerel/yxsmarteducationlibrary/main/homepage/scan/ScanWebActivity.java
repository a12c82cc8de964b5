/*
 * Shows the result of a scan in a WebView: an http address passed in the launching intent's "url"
 * extra is loaded as a page, and any other content is escaped and shown as large, wrapped text.
 * onCreate sets up the title bar, the WebView settings and clients, and starts the load through
 * initView. The WebView stays invisible until AboutWebViewClient sees a page finish. The progress
 * bar shows from page start until the page finishes or an error is reported. Download links go to
 * another app through a VIEW intent, and onDestroy releases the WebView.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.setting.BaseSettingAct;
import com.garlerel.yxteacher.jj.R;

public class ScanWebActivity extends BaseSettingAct
{
    private static final String TAG = "ModifyLoginPasswordActivity>>>>>>>>>>>>>>>>";

    WebView webView;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacn_layout);
        initView();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are freed while the
        // activity still exists; clearing the field makes a repeated call skip it.
        if (webView != null){
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void initView() {
        initTitle();
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        // Settings and clients are installed before loadUrl, so the first page already runs with
        // JavaScript, DOM storage and the client callbacks in place.
        setupWebSettings(webView.getSettings());
        WebChromeClient webChromeClient = createWebChromeClient();
        // If a subclass overrides the factory to return null, the WebView keeps its default
        // client.
        if (webChromeClient != null){
            webView.setWebChromeClient(webChromeClient);
        }
        WebViewClient webViewClient = createWebViewClient();
        if (webViewClient != null){
            webView.setWebViewClient(webViewClient);
        }
        loadUrl();
        // This runs right after the load is requested but before any page callback can arrive on
        // the main thread. The WebView starts hidden, and onPageStarted and onPageFinished then
        // drive both views.
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Protected so a subclass can change the settings. JavaScript, DOM storage, file access and
     * the app cache are on, and zoom is off (loadUrl turns it back on for plain text). Pages are
     * laid out to a wide viewport and zoomed out to fit the screen.
     */
    protected void setupWebSettings(final WebSettings settings) {
        webView.setNetworkAvailable(true);
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // The WebView saves no download itself: the URL goes to whichever app handles a VIEW
        // intent for it, and when none exists only a log line is written.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.unwritesdd(TAG, "onDownloadStart no handler:" + url);
                }
            }
        });
    }

    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        titleView.setTiteText("");
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);

        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            public void onCenterClick() {
            }

            // The left arrow is the only active title button; it finishes the activity.
            public void onLeftClick() {
                finish();
            }

            public void onRightClick() {
            }
        });
    }

    // 网址直接打开，其他扫描内容作为文本显示
    private void loadUrl() {
        String url = getIntent().getStringExtra("url");
        if(StringUtils.isHttpUrl(url)){
            webView.loadUrl(url);
        }else {
            // htmlEncode turns characters such as <, > and & into entities, so scanned text like
            // "a<b" displays literally instead of being parsed as markup. break-all lets a long
            // unbroken string wrap. If the extra is missing and the check above rejects it,
            // String.valueOf shows the text "null".
            String html = "<div style=\"word-break: break-all;font-size: 16px\">" + TextUtils.htmlEncode(String.valueOf(url)) + "</div>";
            webView.getSettings().setSupportZoom(true);
            // A text zoom of 350 renders text at 350% of normal size, so the 16px font appears at
            // about 56px.
            webView.getSettings().setTextZoom(350);
            // With a null base URL the generated document loads as about:blank.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    protected WebChromeClient createWebChromeClient(){
        return new AdWebChromeClient();
    }

    protected WebViewClient createWebViewClient() {
        return new AboutWebViewClient();
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private void initData() {

    }

    /**
     * One client serves both load paths: it reveals the WebView when a page finishes and shows or
     * hides the progress bar as loading starts, finishes or fails.
     */
    public class AboutWebViewClient extends WebViewClient {

        String trickyUrl;

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            Logger.unwritesdd(TAG, "onPageFinished paramString:" + url);
            super.onPageFinished(view, url);

            // This uses the activity's webView field rather than the view argument. Every finished
            // page, including the generated text page, makes the WebView visible.
            webView.setVisibility(View.VISIBLE);
            if (progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Of the two error overloads, only this one hides the progress bar.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.unwritesdd(TAG, "ReceivedError paramString1:" + description);
            Logger.unwritesdd(TAG, "ReceivedError paramString2:" + failingUrl);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 23 and later this overload receives the error object; it only logs it before
            // handing it to the base class.
            Logger.unwritesdd(TAG, "ReceivedError paramString1:" + error.toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                final String url) {
            Logger.unwritesdd(TAG, "OverrideUrlLoading url:" + url);
            // Returning the base result (false) lets the WebView follow links in place instead of
            // handing them to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * An empty subclass, so the WebView gets default Chrome client behaviour through
     * createWebChromeClient.
     */
    public class AdWebChromeClient extends WebChromeClient {

    }

}
