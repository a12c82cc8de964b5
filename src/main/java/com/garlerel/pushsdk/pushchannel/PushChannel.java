/*
 * The contract each push channel implements: register with its service, report its device token
 * and react to app start.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;

public interface PushChannel {
    void register(Context context, boolean isDebug);
    String getDeviceToken();
    void onAppStart();
}
