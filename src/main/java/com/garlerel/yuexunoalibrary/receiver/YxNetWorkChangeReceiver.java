/*
 * Reacts to connectivity broadcasts only while a user is logged in. It sorts the state into Wi-Fi,
 * mobile or none, tells an attached H5 WebView through a JavaScript call with code 1, 2 or 3, and
 * posts an "event_net_work_state" event whose "networkEnable" flag is true for either connected
 * case. The WebView and the Wi-Fi clock-in listener come from setWeb and stay null until it is
 * called, in which case only the event is posted. Any exception is printed and swallowed, so a
 * failure skips the event.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.h5frame.WifiClockIn;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

/**
 * 网络变化广播
 */

public class YxNetWorkChangeReceiver extends BroadcastReceiver {
    private WifiClockIn listener;
    private WebView webView;
    private static final String TAG = YxNetWorkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!CommonUtils.isLogin()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_net_work_state");
            if (NetWorkUtils.isWifi(context) && NetWorkUtils.isConnected(context)) {//wifi连接
                Logger.e(TAG, "YxNetWorkChangeReceiver:wifi 连接");
                // Runs for every Wi-Fi connection, even when no WebView is attached.
                TransmitManager.tansmitFromWifiConneted(context);
                if (webView != null) {
                    webView.loadUrl("javascript:_android_network_change(1)");
                    // The clock-in listener is reached only when a WebView is also set, and it
                    // receives the BSSID of the current Wi-Fi access point.
                    if (listener != null) {
                        listener.clockin(NetWorkUtils.getWifiInfo(context).getBSSID());
                    }
                }
                bundle.putBoolean("networkEnable", true);
            } else if (!NetWorkUtils.isWifi(context) && NetWorkUtils.isConnected(context)) {//mobile连接
                Logger.e(TAG, "YxNetWorkChangeReceiver:mobile 连接");
                if (webView != null) {
                    webView.loadUrl("javascript:_android_network_change(2)");
                }
                bundle.putBoolean("networkEnable", true);
            } else {//不连接
                if (webView != null) {
                    webView.loadUrl("javascript:_android_network_change(3)");
                }
                Logger.e(TAG, "YxNetWorkChangeReceiver:不连接");
                bundle.putBoolean("networkEnable", false);
            }
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置h5的webview  和监听
     *
     * @param webView
     * @param listener
     */
    public void setWeb(WebView webView, WifiClockIn listener) {
        this.webView = webView;
        this.listener = listener;
    }
}
