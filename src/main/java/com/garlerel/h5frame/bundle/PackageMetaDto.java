package com.garlerel.h5frame.bundle;

/**
 * The bundle's package_meta.json: which app it is and its version.
 */
public class PackageMetaDto {

    private String appkey;
    private String version;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
