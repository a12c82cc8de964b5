package com.garlerel.h5frame.network.dto;

import java.util.HashMap;

/**
 * An ajax request of the page (executeJSON): where to send it, the body and headers, and whether a
 * cached answer (stored under cacheKey) may be returned first.
 */
public class AjaxRequestDto {

    private String url;
    private String method = "POST";
    private String body;
    private HashMap<String, String> requestHeaders = new HashMap<>();
    private boolean useCache;
    private String cacheKey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public HashMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(HashMap<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders == null ? new HashMap<String, String>() : requestHeaders;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
