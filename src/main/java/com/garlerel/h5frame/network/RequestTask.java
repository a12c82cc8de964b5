/*
 * Performs one HTTP request described by an AjaxRequestDto and announces the outcome as an
 * "event_ajax_request" event through HandlerCenter. The event is tagged with the caller's token so
 * the receiver can match it to its request. run uses the blocking HttpURLConnection path in
 * doRequest and readContent, while getRequestFormNet sends the same request through RequestHttp
 * with a callback. Both paths publish the same JSON shape: the token, a flag of "success" or
 * "fail", and on success a response DTO.
 */
package com.garlerel.h5frame.network;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RequestTask implements Runnable {

    private static final String TAG = RequestTask.class.getSimpleName();

    /**
     * Kept as a field so the finally block in run can disconnect the connection even when
     * doRequest throws after opening it.
     */
    HttpURLConnection huc = null;

    AjaxRequestDto request;

    /**
     * Correlation value copied into every event and every response DTO.
     */
    String token;

    public RequestTask(AjaxRequestDto request, String token) {
        this.request = request;
        this.token = token;
    }

    @Override
    public void run() {
        // The event map always carries the token. The flag and response are added depending on
        // whether doRequest throws.
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);

        try {
            AjaxResponseDto response = this.doRequest();
            data.put("flag", "success");
            data.put("response", response);
        } catch (IOException e) {
            e.printStackTrace();
            data.put("flag", "fail");
        } finally {
            if (huc != null)
                huc.disconnect();
        }
        // Published after the finally block, so the connection is already closed. Only IOException
        // is caught, so any other exception leaves run without an event.
        HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));
    }

    public void getRequestFormNet() {
        // Declared final so the callback can log the elapsed time.
        final long ctime = System.currentTimeMillis();
        Logger.i(TAG, token + ":request:" + request.getUrl());
        Logger.i(TAG, token + ":body:" + request.getBody());
        // Only the url, headers and body are passed, not the request method. The callback hands
        // over just the body string, so the DTO gets a fixed 200 status and no headers.
        RequestHttp.h5Request(request.getUrl(), request.getRequestHeaders(), request.getBody(),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("token", token);
                        data.put("flag", "fail");
                        HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(TAG, "调用h5request请求接口返回数据:" + response);
                        Map<String, Object> data = new HashMap<>();
                        data.put("token", token);
                        try {
                            AjaxResponseDto responseDto = new AjaxResponseDto();
                            responseDto.setToken(token);
                            responseDto.setRequest(request);
                            responseDto.setStatusCode(HttpURLConnection.HTTP_OK);
                            responseDto.setContentType(0);
                            responseDto.setContent(response);
                            Logger.i(TAG, token + ":response in " + (System.currentTimeMillis() - ctime) + ":" + responseDto.getContent());
                            data.put("flag", "success");
                            data.put("response", responseDto);
                        } catch (Exception e) {
                            e.printStackTrace();
                            data.put("flag", "fail");
                        }
                        HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));
                    }
                });
    }

    public AjaxResponseDto doRequest() throws IOException {

        Logger.i(TAG, "wdq doRequest");
        long ctime = System.currentTimeMillis();

        Logger.i(TAG, token + ":request:" + request.getUrl());
        Logger.i(TAG, token + ":body:" + request.getBody());

        URL website = new URL(request.getUrl());
        huc = (HttpURLConnection) website.openConnection();
        huc.setRequestMethod(request.getMethod());
        // The limit is 10 s each for connect and read. A timeout surfaces as an IOException and
        // becomes flag "fail" in run.
        huc.setConnectTimeout(10000);
        huc.setReadTimeout(10000);
        // getRequestHeaders must return a non-null map, because the loop dereferences it.
        Map<String, String> headers = request.getRequestHeaders();
        for(Map.Entry<String, String> entry: headers.entrySet()){
            huc.setRequestProperty(entry.getKey(), entry.getValue());
        }
        // setDoOutput must be called before getOutputStream. A blank body writes nothing.
        if (StringUtils.isNotBlank(request.getBody())) {
            huc.setDoOutput(true);

            OutputStreamWriter writer = new OutputStreamWriter(huc.getOutputStream(), "utf-8");
            writer.write(request.getBody());
            writer.flush();
        }

        AjaxResponseDto responseDto = new AjaxResponseDto();
        responseDto.setToken(token);
        responseDto.setRequest(request);
        // When no body was written, getResponseCode is the call that actually sends the request
        // and waits for the status.
        responseDto.setStatusCode(huc.getResponseCode());
        Map<String, List<String>> headerFields = huc.getHeaderFields();
        Map<Object, Object> tempHeaders = new HashMap<>();
        // only the first value of each response header is kept
        for(Map.Entry<String, List<String>> headerEntry : headerFields.entrySet()){
            if(headerEntry.getValue() != null && headerEntry.getValue().size() > 0){
                tempHeaders.put(headerEntry.getKey(), headerEntry.getValue().get(0));
            }
        }
        responseDto.setHeaderJSON(JSON.toJSONString(tempHeaders));
        responseDto.setContentType(0);
        // getInputStream throws for error statuses such as 404 or 500. Those replies therefore
        // reach run as an IOException, giving flag "fail" rather than a DTO.
        responseDto.setContent(readContent(huc));
        Logger.i(TAG, token + ":response in " + (System.currentTimeMillis() - ctime) + ":" + responseDto.getContent());

        return responseDto;
    }

    public static String readContent(HttpURLConnection connection) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
        try {

            StringBuffer sb = new StringBuffer();
            char[] buf = new char[1024];
            // read returns -1 at the end of the stream, which ends the loop. Chunks of up to 1024
            // chars are appended as they arrive.
            for (int r; (r = reader.read(buf)) > 0; ) {
                sb.append(buf, 0, r);
            }
            return sb.toString();
        } finally {
            // Closing the reader also closes the connection's input stream.
            reader.close();
        }
    }

}
