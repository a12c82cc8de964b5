/*
 * Base OkHttp string callback that records the request URL and body text before sending, turns the
 * response into a result object through the paraseResponse hook, and routes it by its flag. A
 * session-expired flag posts an event and stops; a success flag goes to onSuccess; any other flag
 * is reported with URL, parameters and result to the crash-reporting library and then passed to
 * onFailed. Transport errors and responses that parse to null both go through executeError, which
 * builds a failure result from getResponseError. The base paraseResponse and getResponseError
 * return null, so a subclass supplies both.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public abstract class RequestBaseCallback extends StringCallback {
    private static final String TAG=RequestBaseCallback.class.getSimpleName();
    /**
     * Set in onBefore and later copied into the error report when a response carries a non-success
     * flag.
     */
    public String url;

    /**
     * Raw body text captured in onBefore; stays null for a bodiless request or when reading the
     * body throws.
     */
    private String params;//参数
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        url= request.url().toString();
        try {
            Request.Builder builder=request.newBuilder();
            RequestBody requestBody=builder.build().body();
            if(requestBody==null)return;
            // Writing the body into an okio Buffer and reading it back yields its text form, such
            // as the encoded form fields, decoded with the charset from its content type.
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);

            params=buffer.readString(getCharset(requestBody.contentType()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Because of the early return for a bodiless request, the URL is logged only for requests
        // that have a body.
        Logger.unwritesdd(TAG, "requset url :" + request.url());
    }

    /**
     * Falls back to UTF-8 when there is no content type or it declares no charset;
     * "application/x-www-form-urlencoded" without a charset parameter gives UTF-8.
     */
    private static Charset getCharset(MediaType contentType) {
        Charset charset = Charset.forName("UTF-8");
        if (contentType != null) {
            charset = contentType.charset(charset);
            if (charset == null) charset = Charset.forName("UTF-8");
        }
        return charset;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        executeError(e, id);
    }
    public RequestBaseResult paraseResponse(String result, int id){
        return null;
    }
    @Override
    public void onResponse(String result,int id) {
        RequestBaseResult baseResult = paraseResponse(result, id);
        if (baseResult == null) {
            Logger.unwritesdd(TAG, "error result null");
            executeError(null, id);
            return;
        }
        // Session expiry is checked before success, so such responses reach neither onSuccess nor
        // onFailed.
        if (isUnLogin(baseResult.flag)) {
            onUnloginError();
            return;
        }
        if (isSucess(baseResult.flag)) {
            onSuccess(baseResult, id);
        } else {
            //保存异常
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setUrl(url);
            errorResponse.setParams(params);
            errorResponse.setMessage(baseResult.toString());
            CrashReport.postCatchedException(new NetThrowable(errorResponse.toString()));

            onFailed(baseResult, id);
        }
    }

    /**
     * The exception is null when called for a response that parsed to null; the result is always
     * marked "fail" before onFailed.
     */
    private void executeError(Exception exception, int id) {
        RequestBaseResult result = getResponseError(exception);
        result.flag = "fail";
        result.e = exception;
        onFailed(result, id);
    }

    public  RequestBaseResult getResponseError(Exception e){
        return null;
    }
    public abstract void onSuccess(RequestBaseResult result, int id);

    public abstract void onFailed(RequestBaseResult result, int id);

    /**
     * Comparison is case-insensitive, so "Success" and "SUCCESS" both count.
     */
    public static boolean isSucess(String flag) {
        return "success".equals(flag.toLowerCase());
    }

    public static boolean isUnLogin(String flag) {
        return "invalid_session".equals(flag.toLowerCase()) || "unlogin".equals(flag.toLowerCase());
    }

    /**
     * Posts a bundle with key_event "unLoginError" on the event bus for whatever subscriber
     * handles re-login.
     */
    public static void onUnloginError() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event",  "unLoginError");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }
}
