// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a plain stand-in, the HMS service is not rebuilt.
// On a connected client getToken gives the app's device token, made once on the device and kept until
// deleteToken, and hands it, as HMS does, in the REGISTRATION broadcast to the app's PushReceiver.
// With no connected client there is no token: getToken answers with no token and a failure code,
// deleteToken throws PushException.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HuaweiPush {

    /** Return code of a call made while the client is not connected. */
    static final int NOT_CONNECTED = 907135000;
    /** The broadcast that carries the token to the app's receiver. */
    static final String REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    static final String DEVICE_TOKEN = "device_token";

    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    private static SharedPreferences tokens(HuaweiApiClient client) {
        return client.getContext().getSharedPreferences("hms_push_token", Context.MODE_PRIVATE);
    }

    public static class HuaweiPushApi {

        public PendingResult<TokenResult> getToken(final HuaweiApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public TokenResult await() {
                    if (!client.isConnected()) return new TokenResult(new TokenResp(null, NOT_CONNECTED));
                    String token;
                    synchronized (HuaweiPush.class) {
                        token = tokens(client).getString("token", null);
                        if (token == null) {
                            token = UUID.randomUUID().toString().replace("-", "");
                            tokens(client).edit().putString("token", token).commit();
                        }
                    }
                    Context context = client.getContext();
                    context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName())
                            .putExtra(DEVICE_TOKEN, token.getBytes(StandardCharsets.UTF_8)));
                    return new TokenResult(new TokenResp(token, 0));
                }

                @Override
                public void setResultCallback(final ResultCallback<TokenResult> callback) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final TokenResult result = await();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(result);
                                }
                            });
                        }
                    }).start();
                }
            };
        }

        public void deleteToken(HuaweiApiClient client, String token) throws PushException {
            if (!client.isConnected()) throw new PushException("HuaweiApiClient is not connected");
            synchronized (HuaweiPush.class) {
                if (token != null && token.equals(tokens(client).getString("token", null))) {
                    tokens(client).edit().remove("token").commit();
                }
            }
        }
    }
}
