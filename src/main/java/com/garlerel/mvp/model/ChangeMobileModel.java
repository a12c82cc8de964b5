/*
 * Builds the two bind-mobile requests for the change-mobile steps, in call order: first send a
 * code to the new number, then check that code against the same number. Each method fills
 * HttpParams, resolves a v1.0 path with RequestConfig.buildUrl and returns the Observable from
 * ServerApi.getData for the presenter to subscribe to.
 */
package com.garlerel.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model of the two change-mobile steps. Both calls run in the signed-in session, which
 * ServerApi sends with every request.
 */
public class ChangeMobileModel {

    /**
     * 绑定手机号码获取验证码
     */
    public Observable<YxResponse<List<String>>> bindMobileSendVerifyCodeAccount(String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);

        String url = RequestConfig.buildUrl("/v1.0/bindMobileSendVerifyCodeAccount.json");
        // The anonymous TypeToken subclass keeps the generic type YxResponse<List<String>> at
        // runtime, so the reply can be parsed into it instead of into a raw type.
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }

    /**
     * 校验验证码并绑定新手机号码
     */
    public Observable<YxResponse<List<String>>> bindMobileCheckVerifyCodeAccount(String verifyCode, String mobile) {
        HttpParams params = new HttpParams();
        params.put("verifyCode", verifyCode);
        // The check sends both the code and the mobile, so the caller must pass the same number
        // the code was sent to.
        params.put("mobile", mobile);

        String url = RequestConfig.buildUrl("/v1.0/bindMobileCheckVerifyCodeAccount.json");
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }
}
