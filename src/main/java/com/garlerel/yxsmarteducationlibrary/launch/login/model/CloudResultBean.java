package com.garlerel.yxsmarteducationlibrary.launch.login.model;

/**
 * One region ("cloud") of inquireCloudListAccount that the account belongs to.
 */
public class CloudResultBean {

    private String cloudId;
    private String cloudName;

    public String getCloudId() {
        return cloudId;
    }

    public String getCloudName() {
        return cloudName;
    }
}
