/*
 * Uploads local files as multipart POSTs to the "v1.0/uploadFile.json" path under a base URL and
 * reports the results as HandlerCenter events tagged with the caller's token. doUpload sends the
 * single file given by path, fires "event_ajax_request" and also notifies an optional
 * OnUploadListener. doUploadIndividually walks pathList one file per request. It starts each next
 * upload from the previous response callback and merges every returned data entry into one final
 * event. After each parsed reply, the returned fileUuid is recorded against its local path through
 * UploadFileMapBean.save.
 */
package com.garlerel.h5frame.network;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UploadTask implements Runnable {

    private static final String TAG = UploadTask.class.getSimpleName();

    private String url;

    private String token;

    private String path;

    private Handler progressBar;

    private HttpURLConnection huc;

    private String mFileName;

    /**
     * These are parallel lists for the sequential upload: mNameList.get(i) is the upload name for
     * pathList.get(i).
     */
    private List<String> pathList;
    private List<String> mNameList;

    /**
     * Index of the file currently being uploaded. It is advanced only from onResponse in
     * doUploadIndividually.
     */
    private int pathIndex;

    /**
     * Collects the data-array entries of every reply, comma separated and without their enclosing
     * brackets.
     */
    private StringBuilder datas;

    private OnUploadListener mOnUploadListener;

    public OnUploadListener getOnUploadListener() {
        return mOnUploadListener;
    }

    public void setOnUploadListener(OnUploadListener mOnUploadListener) {
        this.mOnUploadListener = mOnUploadListener;
    }

    /**
     * Single-file form. mFileName stays null, so the file's own name is sent.
     */
    public UploadTask(String url, String token, String path) {
        this.url = url;
        this.token = token;
        this.path = path;
    }

    /**
     * fileName replaces the file's own name in the multipart part.
     */
    public UploadTask(String url, String token, String path, String fileName) {
        this.url = url;
        this.token = token;
        this.path = path;
        this.mFileName = fileName;
    }

    /**
     * Only this constructor sets up pathList, pathIndex and datas, which doUploadIndividually
     * relies on. A null pathList becomes an empty list.
     */
    public UploadTask(String url, String token, List<String> pathList, List<String> mNameList) {
        this.url = url;
        this.token = token;
        this.pathList = pathList;
        this.mNameList = mNameList;
        if (pathList == null) {
            this.pathList = new ArrayList<>();
        }
        this.pathIndex = 0;
        this.datas = new StringBuilder("");
    }

    @Override
    public void run() {
        // Reports whatever dowork returns under flag "success", and flag "fail" on an IOException.
        // The two upload methods report from their own callbacks instead of through run.
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);

        try {
            AjaxResponseDto response = this.dowork();
            data.put("flag", "success");
            data.put("response", response);
        } catch (IOException e) {
            e.printStackTrace();
            data.put("flag", "fail");
        } finally {
            if (huc != null)
                huc.disconnect();
        }
        HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));
    }


    public void doUpload() {
        final long ctime = System.currentTimeMillis();
        PostFormBuilder builder = null;
        // A missing file is reported as flag "success" with a null response and an immediate
        // return. No request is sent and the listener is not called.
        File doc = new File(path);
        if (!doc.exists()) {
            Map<String, Object> data = new HashMap<>();
            data.put("token", token);
            data.put("flag", "success");
            data.put("response", null);
            HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));
            return;
        }
        builder = OkHttpUtils.post();
        // The path is appended directly to url, so url must already end with the separator.
        builder.url(url + "v1.0/uploadFile.json");
        // StringUtils.isEmpty picks the file's own name when no fileName was supplied.
        builder.addFile("file", StringUtils.isEmpty(mFileName) ? doc.getName() : mFileName, doc);
        RequestCall mCall = builder.build();
        // Allows 10 s to connect and 300000 ms (5 minutes) each for read and write.
        mCall.connTimeOut(10 * 1000).readTimeOut(300000L).writeTimeOut(300000L);
        mCall.execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (request != null) {
                    Logger.d(TAG, token + ":requset:" + request.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast is shown before the fail event is published. A null exception message
                // is stored as an empty string, so the JSON always has the "exception" key.
                showErrorToast(e);
                e.printStackTrace();
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                data.put("flag", "fail");
                data.put("exception", e.getMessage() == null ? "" : e.getMessage());
                HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));
                if (mOnUploadListener != null) {
                    mOnUploadListener.onFail(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.d(TAG, "调用请求接口返回数据:" + response);
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                try {
                    AjaxResponseDto responseDto = new AjaxResponseDto();
                    AjaxRequestDto ajaxRequestDto = new AjaxRequestDto();
                    ajaxRequestDto.setUrl(url);
                    ajaxRequestDto.setMethod("POST");
                    responseDto.setToken(token);
                    responseDto.setRequest(ajaxRequestDto);
                    // fails on a response that is not JSON
                    JSON.parseObject(response);
                    responseDto.setStatusCode(HttpURLConnection.HTTP_OK);
                    responseDto.setContentType(0);
                    responseDto.setContent(response);
                    Logger.i(TAG, token + ":response in " + (System.currentTimeMillis() - ctime) + ":" + responseDto.getContent());
                    data.put("flag", "success");
                    data.put("response", responseDto);

                    // Expects a body shaped like {"data":[{"fileUuid":...}]}. A missing or empty
                    // data array throws here and changes flag to "fail", but the response DTO
                    // already put stays in the map.
                    JSONObject j = JSON.parseObject(response);
                    UploadFileMapBean mapBean = new UploadFileMapBean();
                    mapBean.setFileUuid(JSONObject.parseObject(j.getJSONArray("data").get(0).toString()).getString("fileUuid"));
                    mapBean.setPath(path);
                    mapBean.save();
                } catch (Exception e) {
                    e.printStackTrace();
                    data.put("flag", "fail");
                }
                HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));
                // The listener receives the raw body whenever a response arrives, even if parsing
                // above set flag to "fail".
                if (mOnUploadListener != null) {
                    mOnUploadListener.onSuccess(response);
                }
            }
        });
    }

    private void showErrorToast(Exception e) {
        // A case-insensitive match on "timeout" in the message picks the timeout toast. Any other
        // message, or a null one, shows the generic failure toast.
        if (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
            ToastUtil.showLong(YxOaApplication.context, "上传文件超时,请重试");
        } else {
            ToastUtil.showLong(YxOaApplication.context, "上传文件失败,请重试");
        }
    }

    public void doUploadIndividually() {
        // Reset on each call, so the time logged on the last file covers only that file's upload.
        final long ctime = System.currentTimeMillis();
        PostFormBuilder builder = null;
        // Each call handles exactly one file, pathList.get(pathIndex). The next call is made from
        // onResponse.
        File doc = new File(pathList.get(pathIndex));
        // A missing file ends the whole sequence at once with flag "success", a null response and
        // finish "finished". Files after it are not uploaded, and entries gathered so far are not
        // reported.
        if (!doc.exists()) {
            Map<String, Object> data = new HashMap<>();
            data.put("token", token);
            data.put("flag", "success");
            data.put("response", null);
            data.put("finish","finished");
            HandlerCenter.createEvent("event_ajax_request_upload_file_individualky", JSON.toJSONString(data));
            return;
        }
        builder = OkHttpUtils.post();
        builder.url(url + "v1.0/uploadFile.json");
        // If mNameList is null or shorter than pathList, get throws and the file's own name is
        // used instead.
        try {
            builder.addFile("file", mNameList.get(pathIndex), doc);
        } catch (Exception e) {
            e.printStackTrace();
            builder.addFile("file", doc.getName(), doc);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (request != null) {
                    Logger.d(TAG, token + ":requset:" + request.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error stops the chain: pathIndex is not advanced and no further uploads
                // start.
                showErrorToast(e);
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                data.put("flag", "fail");
                data.put("exception", e.getMessage());
                HandlerCenter.createEvent("event_ajax_request_upload_file_individualky", JSON.toJSONString(data));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.d(TAG, "调用请求接口返回数据:" + response);
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                try {
                    JSONObject j = JSON.parseObject(response);
                    // Drops the outer brackets of this file's data array so entries can be joined.
                    // For example [{"fileUuid":"a"}] then [{"fileUuid":"b"}] become
                    // {"fileUuid":"a"},{"fileUuid":"b"}.
                    String arr = j.getJSONArray("data").toJSONString();
                    // An empty array serializes as "[]", which has length 2 and adds nothing, so
                    // no stray comma enters datas.
                    if (arr.length() > 2) {
                        datas.append(datas.length() > 0 ? "," : "").append(arr, 1, arr.length() - 1);
                    }
                    // Only the last file builds the merged DTO. act, flag, msg and version come
                    // from that last reply alone, and String.valueOf turns a missing field into
                    // the text "null".
                    if (pathIndex == pathList.size() - 1) {
                        AjaxResponseDto responseDto = new AjaxResponseDto();
                        AjaxRequestDto ajaxRequestDto = new AjaxRequestDto();
                        ajaxRequestDto.setUrl(url);
                        ajaxRequestDto.setMethod("POST");
                        responseDto.setToken(token);
                        responseDto.setRequest(ajaxRequestDto);
                        responseDto.setStatusCode(HttpURLConnection.HTTP_OK);
                        responseDto.setContentType(0);
                        // The true argument keeps insertion order, so the keys serialize as act,
                        // data, flag, msg, version.
                        JSONObject result = new JSONObject(true);
                        result.put("act", String.valueOf(j.getString("act")));
                        // Wrapping datas in brackets again yields one array of all files' entries,
                        // for example [{"fileUuid":"a"},{"fileUuid":"b"}].
                        result.put("data", JSON.parseArray("[" + datas.toString() + "]"));
                        result.put("flag", String.valueOf(j.getString("flag")));
                        result.put("msg", String.valueOf(j.getString("msg")));
                        result.put("version", String.valueOf(j.getString("version")));
                        String content = result.toJSONString();
                        responseDto.setContent(content);
                        Logger.i(TAG, token + ":response in " + (System.currentTimeMillis() - ctime) + ":" + responseDto.getContent());
                        data.put("flag", "success");
                        data.put("response", responseDto);
                    }

                    UploadFileMapBean mapBean = new UploadFileMapBean();
                    mapBean.setFileUuid(JSONObject.parseObject(j.getJSONArray("data").get(0).toString()).getString("fileUuid"));
                    // The uuid is recorded against the path at the current index, before pathIndex
                    // moves on below.
                    mapBean.setPath(pathList.get(pathIndex));
                    mapBean.save();
                } catch (Exception e) {
                    e.printStackTrace();
                    data.put("flag", "fail");
                }
                // Only the last file publishes an event. For earlier files the data map is
                // discarded, including any "fail" flag from the catch, and the next file starts,
                // so one unparsable reply does not stop the chain.
                if (pathIndex == pathList.size() - 1) {
                    HandlerCenter.createEvent("event_ajax_request_upload_file_individualky", JSON.toJSONString(data));
                } else {
                    // pathIndex must be advanced before the recursive call, which reads it to
                    // choose the next file.
                    pathIndex++;
                    doUploadIndividually();
                }
            }
        });
    }

    public AjaxResponseDto dowork() throws IOException {
        return null;
    }

    /**
     * Optional callbacks used only by doUpload: onSuccess gets the raw response body, and onFail
     * gets the transport exception.
     */
    public static interface OnUploadListener {
        void onSuccess(String string);

        void onFail(Exception e);
    }
}
