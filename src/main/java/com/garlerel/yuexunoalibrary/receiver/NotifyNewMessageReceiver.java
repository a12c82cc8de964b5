/*
 * Turns a broadcast carrying a serialized PushMessage into two event-bus events: one asking
 * listeners to refresh the unread count, then one carrying the message id under
 * "key_new_message_filter_id". Broadcasts without the extra are ignored.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

/**
 * 系统消息接收，然后通知入口刷新
 */

public class NotifyNewMessageReceiver extends BroadcastReceiver {

    public static final String INTENT_ACTION = "com.garlerel.push.notifyNewMessageReceiver";
    public static final String PUSH_MESSAGE = "pushMessage";

    private static final String TAG = NotifyNewMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {


        // The cast expects a PushMessage under PUSH_MESSAGE; a missing extra yields null, which
        // notifyNewMessage drops.
        notifyNewMessage((PushMessage) intent.getSerializableExtra(PUSH_MESSAGE));
    }


    private void notifyNewMessage(PushMessage pushMessage) {

        if (pushMessage == null) {
            return;
        }
        Logger.d(TAG, "dddddddddddddddddddddnotifyNewMessage:" + pushMessage);
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "refresh_unread_count");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

        long filterId = 0;
        if (pushMessage != null) {
            filterId = pushMessage.getId();
        }

        // A fresh Bundle is built for the second event, so the first event keeps its own
        // "key_event" value.
        bundle = new Bundle();
        bundle.putString("key_event", "new_message_filter");
        bundle.putLong("key_new_message_filter_id", filterId);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }
}
