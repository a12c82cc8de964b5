/*
 * Builds the query string by hand and passes the finished URL to OkHttpUtils' GET builder. The url
 * must be set before build, and each addParams call is kept as its own pair.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * GET request whose query may repeat a key: every addParams adds one more key=value pair
 * (e.g. panTypes=1&panTypes=4), in call order.
 */
public class GetArraryBuilder {

    private String url;
    private final List<String[]> params = new ArrayList<String[]>();

    public GetArraryBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetArraryBuilder addParams(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    public RequestCall build() {
        StringBuilder sb = new StringBuilder(url);
        for (String[] p : params) {
            // '?' is used only while the text so far has none, so a url already holding "?a=1"
            // gets "&panTypes=1". Keys and values are URL-encoded as UTF-8, and null becomes
            // empty.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(encode(p[0])).append('=').append(encode(p[1]));
        }
        return OkHttpUtils.get().url(sb.toString()).build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
