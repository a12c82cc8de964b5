package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

/**
 * A "PLUGIN_TEST" QR code (test environments only): the URL of the H5 page to try, and the api
 * and file-server paths it should use.
 */
public class TestPluginBean {

    private String url;
    private String apiPath;
    private String fsapi;

    public String getUrl() {
        return url;
    }

    public String getApiPath() {
        return apiPath;
    }

    public String getFsapi() {
        return fsapi;
    }
}
