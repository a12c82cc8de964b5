/*
 * Builds the three server requests of a password-recovery flow: send a verification code, check
 * the code, and set a new password. Each method fills an HttpParams, then picks both the field
 * names and the endpoint from EnvUtils.INSTANCE.isTripleLoginMode(). In that mode the URL comes
 * from RequestConfig.buildUrl and the account goes out as "mobile"; otherwise the URL is
 * RequestHttp.getUrl() plus an "Anon" path and the account goes out as "accountName". Every method
 * returns the Observable from ServerApi.getData, and no state is kept between calls.
 */
package com.garlerel.mvp.model;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvUtils;
import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvp.contract.StepThreeContract;
import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;

import io.reactivex.Observable;

import java.util.List;

public class FindPwdModel implements StepOneContract.FindModel, StepTwoContract.FindModel, StepThreeContract.FindModel {

    @Override
    public Observable<YxResponse<List<String>>> forgetPasswordByMobileSendAccount(String signature, String timestamp, String account) {
        HttpParams params = new HttpParams();
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        // The key follows the mode, so an account "abc" is sent as mobile=abc in triple login mode
        // and as accountName=abc otherwise; the URL below reads the same flag again.
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", account);

        String url = EnvUtils.INSTANCE.isTripleLoginMode() ?
                RequestConfig.buildUrl("/v1.0/forgetPasswordByMobileSendAccount.json") :
                RequestHttp.getUrl() + "/v1.0/forgetPasswordSendCodeAnon.json";
        // The anonymous TypeToken subclass keeps the full generic type, so the body can be parsed
        // as YxResponse<List<String>>; nothing in this class reads the list.
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<String>>> forgetPasswordByMobileResetAccount(String password, String code, String account) {
        HttpParams params = new HttpParams();
        params.put("verifyCode", code);
        // Only the password key changes with the mode ("newPassword" or "password"); "verifyCode"
        // is the same in both.
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "newPassword" : "password", password);
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", account);

        String url = EnvUtils.INSTANCE.isTripleLoginMode() ?
                RequestConfig.buildUrl("/v1.0/forgetPasswordByMobileResetAccount.json") :
                RequestHttp.getUrl() + "/v1.0/forgetPasswordUpdatePasswordAnon.json";
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }

    @Override
    public Observable<YxResponse<List<String>>> forgetPasswordByMobileCheckAccount(String code, String mobile) {
        HttpParams params = new HttpParams();
        params.put("verifyCode", code);
        // Despite the parameter name, outside triple login mode this value is sent as accountName.
        params.put(EnvUtils.INSTANCE.isTripleLoginMode() ? "mobile" : "accountName", mobile);

        String url = EnvUtils.INSTANCE.isTripleLoginMode() ?
                RequestConfig.buildUrl("/v1.0/forgetPasswordByMobileCheckAccount.json") :
                RequestHttp.getUrl() + "/v1.0/forgetPasswordVerifyAnon.json";
        return ServerApi.getData(new TypeToken<YxResponse<List<String>>>(){}.getType(), url, params);
    }
}
