/*
 * Intercepts WebView resource loads so that file-server download and picture URLs can be served
 * from a local cache, and reacts to page errors. Both shouldInterceptRequest overloads pass
 * requests to getRedirect, each at its own API level. getRedirect hands only http URLs under
 * config.getFsPath() to getFsRedirection. That method builds a cache key from the URL and answers
 * with either an existing local file or a stream from FsCacheManager. The three error callbacks
 * all go through onErrorCode, where a 404 restarts H5Activity. Config supplies the activity, the
 * package name and the file-server prefix, and PathConfigure, built from the same context,
 * supplies the directories.
 */
package com.garlerel.h5frame.network;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.RegexUtil;
import com.garlerel.h5frame.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class WebViewClient extends com.tencent.smtt.sdk.WebViewClient {
    private static final String TAG = WebViewClient.class.getSimpleName();

    Pattern pattern = Pattern.compile(".*/jquery-[\\d\\.]+\\.min\\.js");

    /**
     * Supplies the hosting activity, the package name passed to a restarted H5Activity and the
     * file-server URL prefix; the constructor dereferences it, so it must not be null.
     */
    Config config = null;
    /**
     * Resolves the temp directory holding cached files and the cache directory for new temp files,
     * both used by getFsRedirection.
     */
    PathConfigure pathConfigure = null;

    public WebViewClient(Config config) {
        this.config = config;

        pathConfigure = new PathConfigure(this.config.getCtx());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only API 21 and above route through this overload and older releases use the String
        // overload below, so each request goes to getRedirect once.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            return getRedirect(request.getUrl().toString(), view);
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        /**
         * 在API 23及以上由带WebResourceRequest参数的重载处理错误码
         */
        if (android.os.Build.VERSION.SDK_INT < 23) {
            onErrorCode(errorCode, description); /* 处理错误码信息 */
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError error) {
        onErrorCode(error.getErrorCode(), error.getDescription().toString());//处理错误码信息
        super.onReceivedError(webView, resourceRequest, error);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest resourceRequest, WebResourceResponse errorResponse) {
        // Only main-frame responses count, so a subresource such as an image or script answering
        // 404 does not restart the activity.
        if (resourceRequest.isForMainFrame()) {
            onErrorCode(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());//处理HTTP状态码
        }
        super.onReceivedHttpError(webView, resourceRequest, errorResponse);
    }

    private void onErrorCode(int errorCode, String errDescription) {
        switch (errorCode) {
            case 404:
                // Acts only when this activity was opened with a non-blank url extra; the new
                // H5Activity receives only the package extra, and the current activity is finished
                // so it is replaced rather than stacked.
                if(StringUtils.isNotBlank(config.getCtx().getIntent().getStringExtra("url"))) {
                    Intent intent = new Intent(config.getCtx(), H5Activity.class);
                    intent.putExtra("package", config.getPackgeName());
                    config.getCtx().startActivity(intent);
                    config.getCtx().finish();
                }
                break;
            default:
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return getRedirect(url, view);
        }

        return super.shouldInterceptRequest(view, url);
    }

    private WebResourceResponse getRedirect(String url, View view) {
        // Returning null leaves the request to the WebView's normal loading, which is what happens
        // for https URLs, URLs outside the file-server prefix and any IOException below.
        if (url.startsWith("http://")) {
            Logger.i(TAG, "request http url:" + url);
            if (url.startsWith(config.getFsPath())) {
                try {
                    return getFsRedirection(url);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return null;
    }

    private WebResourceResponse getFsRedirection(String url) throws IOException {
        if(url == null || url.length() <= 0) return null;

        // Only download or picture-view endpoints are candidates; any other URL under the prefix
        // loads normally.
        String down = RegexUtil.getGroup(url, "downloadFile\\.(\\w+)", 0);
        String view = RegexUtil.getGroup(url, "viewPic\\.(\\w+)", 0);
        if(StringUtils.isBlank(down) && StringUtils.isBlank(view)) return null;

        String uuid = RegexUtil.getGroup(url, "fileUuid=(\\w+)", 1);
        if (StringUtils.isBlank(uuid)) return null;

        // Sized variants get their own cache file: if the size group yields M, a uuid ab12 becomes
        // the key ab12_size_m, and lowercasing makes M and m share one file.
        String size = RegexUtil.getGroup(url, "size=(\\w+)", 1);
        if(!StringUtils.isBlank(size)) uuid = uuid + "_size_" + size.toLowerCase();

        /**
         * API 24及以上不拦截
         */
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return null;
        }

        // The key names a file in the fs temp directory. If it exists it is streamed directly.
        // Otherwise FsCacheManager receives the URL, this target file and a fresh fs_…tmp temp
        // file in the cache directory, and its stream becomes the response body. Mime type and
        // encoding are null in both cases.
        File f = new File(pathConfigure.getFsTmpDir(), uuid);
        if (f.exists()) {
            Logger.i(TAG, "WebResourceResponse the local file is exists:" + view);

        /*使用WebResourceResponse自定义数据返回给网页*/
            return new WebResourceResponse(null, null, new FileInputStream(f));

        } else {
            /*使用WebResourceResponse自定义数据返回给网页*/
            return new WebResourceResponse(null, null, FsCacheManager.getInstance(url, f, File.createTempFile("fs_", "tmp", new File(pathConfigure.getCachePath()))));
        }
    }
}
