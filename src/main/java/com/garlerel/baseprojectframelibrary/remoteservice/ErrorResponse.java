package com.garlerel.baseprojectframelibrary.remoteservice;

/** A failed request as reported to the crash service: url, form parameters and the answer. */
public class ErrorResponse {
    private String url;
    private String params;
    private String message;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "url=" + url + "\nparams=" + params + "\nresponse=" + message;
    }
}
