/*
 * Registers with MiPush using the app id and key read from the manifest meta-data entries
 * XIAOMI_APPID and XIAOMI_APPKEY, and does so only from the main process. register returns no
 * token. getDeviceToken reads whatever row is stored in the token table under PushManager.XIAO_MI
 * and returns an empty string when there is none.
 */
package com.garlerel.pushsdk.pushchannel;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.pushsdk.util.ManifestConfig;

import java.util.List;

public class XiaoMiPushChannel implements PushChannel {
    @Override
    public void register(Context context, boolean isDebug) {
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, ManifestConfig.getStringMetaValue(context, "XIAOMI_APPID"), ManifestConfig.getStringMetaValue(context, "XIAOMI_APPKEY"));
        }

    }

    @Override
    public void onAppStart() {
    }

    @Override
    public String getDeviceToken() {
        PushMessageDeviceToken deviceToken = PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.XIAO_MI);
        return deviceToken == null ? "" : deviceToken.getToken();
    }

    // 仅在主进程中注册
    private boolean shouldInit(Context context) {
        // Finds this pid in the list of running processes and checks that its name equals the
        // package name, which is the default name of an app's main process; secondary processes
        // have names such as "package:suffix" and do not match.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        // If this pid is not in the list, registration is skipped.
        return false;

    }

}
