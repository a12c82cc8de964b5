/*
 * Collects form fields in an insertion-ordered map of value lists. build encodes them with
 * OkHttp's FormBody into url-encoded text and sends that text as a string POST through OkHttpUtils
 * with the form media type. The url must be set before build.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okio.Buffer;

/**
 * Form POST whose fields may repeat: addParams sets a field to one value, addArrayParams adds one
 * more value to a field (fileId=1&fileId=2). Fields go in the order first added.
 */
public class PostFormArrayBuilder {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private String url;
    /**
     * put on a key that is already present keeps its first position, because LinkedHashMap order
     * is fixed on first insertion.
     */
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

    public PostFormArrayBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Replaces every value collected so far for key, including those from addArrayParams.
     */
    public PostFormArrayBuilder addParams(String key, String value) {
        List<String> values = new ArrayList<String>();
        values.add(value);
        params.put(key, values);
        return this;
    }

    public PostFormArrayBuilder addArrayParams(String key, String value) {
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(key, values);
        }
        values.add(value);
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                // A null value is sent as an empty field, as in "key=".
                form.add(entry.getKey(), value == null ? "" : value);
            }
        }
        // FormBody does the percent-encoding. Writing it into a buffer and reading that back as
        // UTF-8 gives the body text, for example "fileId=1&fileId=2".
        Buffer buffer = new Buffer();
        try {
            form.build().writeTo(buffer);
        } catch (IOException e) {
            // Writing to an in-memory Buffer is not expected to fail.
            throw new IllegalStateException(e);
        }
        return OkHttpUtils.postString().url(url).content(buffer.readUtf8()).mediaType(FORM).build();
    }
}
