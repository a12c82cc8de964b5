/*
 * Narrows the base callback to RequestStringResult: it parses the JSON body into that type while
 * keeping the raw text, builds failure results of the same type, and casts base results back
 * before forwarding them to the typed abstract onSuccess and onFailed.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class RequestStringCallback extends RequestBaseCallback{
    private static final String TAG=RequestStringCallback.class.getSimpleName();

    @Override
    public void onFailed(RequestBaseResult result, int id) {
        // The cast holds because paraseResponse and getResponseError here both create
        // RequestStringResult.
        onFailed((RequestStringResult)result,id);
    }

    public abstract void onFailed( RequestStringResult result, int id);

    @Override
    public void onSuccess(RequestBaseResult result, int id) {
        Logger.unwritesdd(TAG, "requet result:" +  ((RequestStringResult) result).datas);
        onSuccess(( RequestStringResult) result,id);
    }

    public abstract void onSuccess(RequestStringResult result, int id);

    public RequestBaseResult paraseResponse(String result, int id) {
        RequestStringResult response=JsonUtil.getObject(result, RequestStringResult.class);
        // A null from JsonUtil makes the base callback treat the response as an error via
        // executeError.
        if(response==null)return null;
        response.response=result;
        return response;
    }
    /**
     * Each branch, including a null exception from an unparseable response, sets the same
     * connection-failed message.
     */
    public  RequestBaseResult getResponseError(Exception exception){
        RequestStringResult result=new RequestStringResult();
        if(exception==null)
            result.message = "服务器连接失败";
        else {
            if (exception instanceof SocketTimeoutException)
                result.message = "服务器连接失败";
            else if (exception instanceof ConnectException || exception instanceof UnknownHostException)
                result.message = "服务器连接失败";
            else
                result.message = "服务器连接失败";
        }
        return result;
    }
}
