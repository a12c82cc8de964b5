package com.garlerel.yxsmarteducationlibrary.launch.login.model;

/**
 * Result of selectCloudAccount: the chosen region's server, the path of its ticket check and the
 * ticket to present there.
 */
public class SelectCloudResultBean {

    private String cloudUri;
    private String cloudVerifyApi;
    private String ticket;

    public String getCloudUri() {
        return cloudUri;
    }

    public String getCloudVerifyApi() {
        return cloudVerifyApi;
    }

    public String getTicket() {
        return ticket;
    }
}
