package com.garlerel.yxsmarteducationlibrary.main.home;

import org.litepal.crud.DataSupport;

/**
 * One cached row of the home app grid (LitePal), written by PluginsManager for the current
 * tenant, account and cloud. type is the PluginsBean row type; only type 2 rows are apps.
 */
public class MyAppBeans extends DataSupport {

    private String accountid;
    private String tenantId;
    private String cloudId;
    private String appKey;
    private int type;

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The message screens call the app key the module name (push messages carry it as
     * moduleName).
     */
    public String getModuleName() {
        return appKey;
    }

    public void setType(int type) {
        this.type = type;
    }
}
