/*
 * Receives a push payload as a string extra and passes it, unchanged, to a new
 * NewPushMessageHandler built for each broadcast.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessageHandler;

/**
 * 在主进程中收集推送消息
 */
public class PushMessageReceiver extends BroadcastReceiver {



    public final static String PARAM_PUSH_MESSAGE = "pushMessage";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("push","PushMessageReceiver onReceive");
        // Null when the sender omits the extra; it is passed on without a check.
        String pushMessageStr = intent.getStringExtra(PushMessageReceiver.PARAM_PUSH_MESSAGE);

        NewPushMessageHandler messageHandler = new NewPushMessageHandler(context);

        messageHandler.handdlerMessage(pushMessageStr);
    }
}
