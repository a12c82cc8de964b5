// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): a plain stand-in, the MiPush service is not rebuilt.
// Base of the app's MiPush receiver: the MiPush service's pass-through message goes to onReceivePassThroughMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    /** The MiPush service's pass-through message: "content", "description" and the "extra" bundle of strings. */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!RECEIVE_MESSAGE.equals(intent.getAction())) return;
        Map<String, String> extra = new HashMap<>();
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            for (String key : bundle.keySet()) extra.put(key, bundle.getString(key));
        }
        onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra("content"), intent.getStringExtra("description"), extra));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
