/*
 * Specialises RequestBaseCallback for uploads. It parses the body into RequestUploadResult, keeps
 * the raw text in response, and narrows the base onSuccess and onFailed to the upload type by
 * casting.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.garlerel.baseframe.utils.JsonUtil;

/** Callback of a file upload: the file server's answer parsed as RequestUploadResult. */
public abstract class RequestUploadCallback extends RequestBaseCallback {

    public abstract void onSuccess(RequestUploadResult result, int id);

    public abstract void onFailed(RequestUploadResult result, int id);

    @Override
    public void onSuccess(RequestBaseResult result, int id) {
        onSuccess((RequestUploadResult) result, id);
    }

    @Override
    public void onFailed(RequestBaseResult result, int id) {
        onFailed((RequestUploadResult) result, id);
    }

    @Override
    public RequestBaseResult paraseResponse(String result, int id) {
        RequestUploadResult response = JsonUtil.getObject(result, RequestUploadResult.class);
        // Text that JsonUtil cannot parse gives null, and no result object is made.
        if (response == null) return null;
        response.response = result;
        return response;
    }

    @Override
    public RequestBaseResult getResponseError(Exception exception) {
        RequestUploadResult result = new RequestUploadResult();
        // A request that got no answer gets a result carrying only this message; flag and status
        // stay null.
        result.message = "服务器连接失败";
        return result;
    }
}
