/*
 * Registers with the push service through HuaweiApiClient and keeps the device token in the local
 * token table under PushManager.HUA_WEI. The first register call builds a client that reports back
 * to this object and connects it. On a later call, a connected client goes through deleteToken,
 * which removes the token from the service and the database and then asks for a new one, and a
 * disconnected client is just reconnected. A successful connection ends in onConnected, which
 * requests a token. getDeviceToken reads only the database and returns an empty string when no
 * token is stored.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;

public class HuaWeiPushChannel implements PushChannel, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    private HuaweiApiClient client;
    private final String TAG = "push";

    @Override
    public void register(Context context, boolean debug) {
        // Registers this object as both connection and failure listener, so onConnected drives the
        // token request once the connection is up.
        if (client == null) {
            client = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            client.connect();
        } else {
            if (client.isConnected()) {
                // When register is called again on a live connection, the token is rotated instead
                // of only requested.
                deleteToken();
            } else {
                client.connect();
            }
        }
    }

    private void deleteToken() {
        // When disconnected, connect() is issued and the work is dropped; onConnected later
        // requests a token but does not repeat the deletion.
        if (!client.isConnected()) {
            Log.i(TAG, "注销token失败，原因：HuaweiApiClient未连接");
            client.connect();
            return;
        }
        // Runs on a new thread, off the caller's thread, like the token request that follows it.
        new Thread() {
            @Override
            public void run() {
                String token = getDeviceToken();
                // With no stored token there is nothing to delete, so the thread ends without
                // requesting a new token.
                if (!TextUtils.isEmpty(token)) {
                    try {
                        HuaweiPush.HuaweiPushApi.deleteToken(client, getDeviceToken());
                        Log.e(TAG, "从华为删除token ");

                        /* 从数据库中删除Token */
                        PushMessageTokenHelper.getInstance().delete(PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.HUA_WEI));

                        Log.e(TAG, "从数据库删除旧的token ");

                        // 获取token
                        getTokenSync();

                    } catch(PushException e) {
                        // A PushException skips both the database delete and the new token
                        // request.
                        Log.i(TAG, "删除Token失败:" + e.getMessage());
                    }
                };
            };
        }.start();
    };

    private void getTokenSync() {
        if (!(client.isConnected())) {
            client.connect();
            return;
        }

        //同步接口获取push token，不能在主线程调用。
        new Thread() {
            @Override
            public void run() {
                // await() blocks this worker thread until the service answers, which is why the
                // call sits in its own thread.
                TokenResult tokenResult = HuaweiPush.HuaweiPushApi.getToken(client).await();
                // 正常返回为0。其他结果可通过错误码描述
                tokenResult.getTokenRes().getRetCode();
            };
        }.start();
    }

    /**
     * Non-blocking variant: the result arrives in a callback, which saves the returned token as a
     * new row under PushManager.HUA_WEI.
     */
    private void getTokenAsyn() {
        if (!(client.isConnected())) {
            Log.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
            client.connect();
            return;
        }

        Log.i(TAG, "异步接口获取push token");
        // 异步接口获取push token，不能在主线程阻塞调用。
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
               Log.e(TAG,"onResult: " + result.getTokenRes().getToken());

                PushMessageDeviceToken pushMessageDeviceToken = new PushMessageDeviceToken();
                pushMessageDeviceToken.setChannel(PushManager.HUA_WEI);
                pushMessageDeviceToken.setToken(result.getTokenRes().getToken());
                // Inserts instead of updating, so an older HUA_WEI row, if one is still present,
                // stays next to the new one.
                PushMessageTokenHelper.getInstance().insert(pushMessageDeviceToken);

            }
        });

    }

    @Override
    public void onAppStart() {

    }

    /**
     * 获取token
     */
    @Override
    public String getDeviceToken() {
        // Reads the local table only, so the value is the last token saved there, not a fresh
        // answer from the service.
        PushMessageDeviceToken pushMessageDeviceToken = PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.HUA_WEI);
        return pushMessageDeviceToken == null ? "" : pushMessageDeviceToken.getToken();
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "HuaweiApiClient 连接成功");
        // Every successful connection, including reconnects started by the token methods, ends in
        // a new token request.
        getTokenSync();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "HuaweiApiClient 连接断开");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures are only logged; no retry is scheduled here.
        Log.i(TAG, "onConnectionFailed 连接失败" + result.getErrorCode());
    }
}
