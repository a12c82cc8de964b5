// Stand-in for Huawei HMS push 2.x (com.huawei.hms): a plain stand-in, the HMS service is not rebuilt.
// With no connected client there is no token: getToken answers with no token and a failure code,
// deleteToken throws PushException.
package com.huawei.hms.support.api.push;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;

public class HuaweiPush {

    /** Return code of a call made while the client is not connected. */
    static final int NOT_CONNECTED = 907135000;

    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            final TokenResult result = new TokenResult(new TokenResp(null, NOT_CONNECTED));
            return new PendingResult<TokenResult>() {
                @Override
                public TokenResult await() {
                    return result;
                }

                @Override
                public void setResultCallback(final ResultCallback<TokenResult> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            };
        }

        public void deleteToken(HuaweiApiClient client, String token) throws PushException {
            throw new PushException("HuaweiApiClient is not connected");
        }
    }
}
