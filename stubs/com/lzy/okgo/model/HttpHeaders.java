// Stand-in for OkGo 3.x (com.lzy.okgo): request headers.
package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders implements Serializable {

    public static final String HEAD_KEY_USER_AGENT = "User-Agent";

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers == null) return;
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            headersMap.put(e.getKey(), e.getValue());
        }
    }

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
