package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

import java.util.List;

/**
 * The scan patterns of one app, as stored (JSON list) in the employee's ScanEntity row.
 */
public class ScanReuslt {

    private String appKey;
    private List<String> scanCode;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public List<String> getScanCode() {
        return scanCode;
    }

    public void setScanCode(List<String> scanCode) {
        this.scanCode = scanCode;
    }
}
