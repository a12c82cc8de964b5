/*
 * Builds the three register requests in the order the steps use them: send the SMS code, check it,
 * then set the password with the checked code. Each method reads the login mode again for every
 * parameter name and for the URL, and returns ServerApi.getData's Observable, typed through a Gson
 * TypeToken, to the step presenter.
 */
package com.garlerel.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvUtils;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;

import io.reactivex.Observable;

import java.util.List;

/**
 * One model serves the three register steps. As in FindPwdModel, triple login mode uses the
 * "...Global" endpoints of the store server, the other modes the anonymous endpoints of the
 * guac server.
 */
public class RegisterModel {

    /**
     * 注册获取验证码
     */
    public Observable<YxResponse<List<String>>> registerSendSmsGlobal(String signature, String timestamp, String mobile) {
        HttpParams params = new HttpParams();
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        // In triple mode the number goes as "mobile", otherwise as "accountName"; signature and
        // timestamp are sent in both modes.
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", mobile);

        // Triple mode resolves a v1.1 path through RequestConfig.buildUrl, while the other modes
        // append a v1.0 path directly to RequestHttp.getUrl().
        String url = EnvUtils.INSTANCE.isTripleLoginMode() ?
                RequestConfig.buildUrl("/v1.1/registerSendSmsGlobal.json") :
                RequestHttp.getUrl() + "/v1.0/registerSendCodeAnon.json";
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }

    /**
     * 注册校验验证码
     */
    public Observable<YxResponse<List<String>>> registerCheckVerifyCodeGlobal(String code, String mobile) {
        HttpParams params = new HttpParams();
        params.put("verifyCode", code);
        // The same name switch as the send step, so the check goes to the same field name the code
        // was requested with.
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", mobile);

        String url = EnvUtils.INSTANCE.isTripleLoginMode() ?
                RequestConfig.buildUrl("/v1.1/registerCheckVerifyCodeGlobal.json") :
                RequestHttp.getUrl() + "/v1.0/registerVerifyAnon.json";
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }

    /**
     * 注册设置密码
     */
    public Observable<YxResponse<List<String>>> registerResetPasswordGlobal(String password, String code, String mobile) {
        HttpParams params = new HttpParams();
        params.put("verifyCode", code);
        // Only the password's name differs between modes ("newPassword" or "password");
        // "verifyCode" is the same in both.
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "newPassword" : "password", password);
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", mobile);

        String url = EnvUtils.INSTANCE.isTripleLoginMode() ?
                RequestConfig.buildUrl("/v1.1/registerResetPasswordGlobal.json") :
                RequestHttp.getUrl() + "/v1.0/registerSetPasswordAnon.json";
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }
}
