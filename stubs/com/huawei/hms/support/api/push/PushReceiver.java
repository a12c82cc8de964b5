// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a plain stand-in, the HMS service is not rebuilt.
// Base of the app's HMS push receiver: the REGISTRATION broadcast (see HuaweiPush) becomes onToken,
// the RECEIVE broadcast (a pass-through message, its bytes under "msg_data") onPushMsg.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    static final String RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    static final String MSG_DATA = "msg_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HuaweiPush.REGISTRATION.equals(intent.getAction())) {
            byte[] token = intent.getByteArrayExtra(HuaweiPush.DEVICE_TOKEN);
            if (token != null) onToken(context, new String(token, java.nio.charset.StandardCharsets.UTF_8), intent.getExtras());
        } else if (RECEIVE.equals(intent.getAction())) {
            // the HMS service's pass-through message: its bytes under "msg_data"
            onPushMsg(context, intent.getByteArrayExtra(MSG_DATA), intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
