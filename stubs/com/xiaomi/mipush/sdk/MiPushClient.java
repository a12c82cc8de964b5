// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): a plain stand-in, the MiPush service is not rebuilt.
// There is no MiPush service to register with: registerPush only logs, and no register result follows.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appID, String appKey) {
        Log.w("MiPush", "MiPush service not available, registerPush(" + appID + ") ignored");
    }
}
