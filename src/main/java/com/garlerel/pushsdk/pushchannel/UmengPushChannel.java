/*
 * Registers the app with the Umeng push service through PushAgent and reports the registration id
 * as the device token. register must run before onAppStart or getDeviceToken, because both use the
 * PushAgent field that register sets.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;
import android.util.Log;

import anet.channel.util.ALog;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.garlerel.pushsdk.receiver.YxUmengPushIntentService;

import org.android.spdy.SpdyAgent;

public class UmengPushChannel implements PushChannel{
    PushAgent mPushAgent;

    @Override
    public void register(Context context, boolean isDebug) {
        mPushAgent = PushAgent.getInstance(context);
        // Copies the debug flag to PushAgent, ALog and SpdyAgent, so one switch turns logging on
        // or off for the SDK and its network layers.
        PushAgent.DEBUG = isDebug;
        ALog.setPrintLog(isDebug);
        SpdyAgent.enableDebug = isDebug;
        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.setNotificationPlaySound(1);
        // The callback only logs the token; it is not written to the local token table, and
        // getDeviceToken asks PushAgent instead.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.d("push-message uuuu", "umeng-deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("push-message uuuu", "umeng-deviceToken:" + s + ":error:" + s1);
            }
        });
        // Sends incoming messages to YxUmengPushIntentService.
        mPushAgent.setPushIntentServiceClass(YxUmengPushIntentService.class);
    }

    @Override
    public void onAppStart() {
        mPushAgent.onAppStart();
    }

    @Override
    public String getDeviceToken() {
        return mPushAgent.getRegistrationId();
    }

}
