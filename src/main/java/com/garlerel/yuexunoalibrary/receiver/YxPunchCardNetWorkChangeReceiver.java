/*
 * On a Wi-Fi connection while logged in, records the Wi-Fi details and asks the shared attendance
 * manager for punch times; every other network state does nothing. Exceptions are printed and
 * swallowed.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.h5frame.attendance.SAManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

/**
 * 自动打卡网络变化广播
 */

public class YxPunchCardNetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = YxPunchCardNetWorkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!CommonUtils.isLogin()) {
                Logger.d(TAG," YxNetWorkChangeReceiver:wifi 连接  未登录");
                return;
            }
            if (NetWorkUtils.isWifi(context) && NetWorkUtils.isConnected(context)) {//wifi连接
                Logger.d(TAG," YxNetWorkChangeReceiver:wifi 连接");
                // recordWifiInfo runs first, so the Wi-Fi details are stored before the punch-time
                // request.
                SAManager.getSaMangerInstant().recordWifiInfo(context);
                SAManager.getSaMangerInstant().getPunchTime(context.getApplicationContext(),false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
