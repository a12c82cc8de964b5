package com.garlerel.yxsmarteducationlibrary.launch.login.model;

import org.litepal.crud.DataSupport;

/**
 * 多渠道登录地址
 */

public class ChannelEntity extends DataSupport {

    /**
     * 默认渠道，链接公司地址，网站更新接口
     */
    private String channelName;
    private int channelId;
    private String channelServer_address;
    private String checkUpdateapiPath;
    private String fsapi;
    private String apiPath;
    private int bbb;

    public int getBbb() {
        return bbb;
    }

    public void setBbb(int bbb) {
        this.bbb = bbb;
    }

    public String getCheckUpdateapiPath() {
        return checkUpdateapiPath;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelServer_address() {
        return channelServer_address;
    }

    public void setChannelServer_address(String channelServer_address) {
        this.channelServer_address = channelServer_address;
    }

    public String getCheckUpdateApiPath() {
        if (this.checkUpdateapiPath != null && !this.checkUpdateapiPath.startsWith("http")) {
            this.checkUpdateapiPath = "http://" + this.checkUpdateapiPath;
        }
        return checkUpdateapiPath;
    }

    public void setCheckUpdateapiPath(String checkUpdateapiPath) {
        this.checkUpdateapiPath = checkUpdateapiPath;
    }

    public String getFsapi() {
        // Same prefixing rule as getCheckUpdateApiPath, also stored back into the field.
        if (this.fsapi != null && !this.fsapi.startsWith("http")) {
            this.fsapi = "http://" + this.fsapi;
        }
        return fsapi;
    }

    public void setFsapi(String fsapi) {
        this.fsapi = fsapi;
    }

    public String getApiPath() {
        // Same prefixing rule; once rewritten, toString shows the prefixed value.
        if (this.apiPath != null && !this.apiPath.startsWith("http")) {
            this.apiPath = "http://" + this.apiPath;
        }
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    /**
     * Sets every field except bbb, which stays 0.
     */
    public ChannelEntity(String channelName, int channelId, String channelServer_address, String checkUpdateapiPath, String fsapi, String apiPath) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.channelServer_address = channelServer_address;
        this.checkUpdateapiPath = checkUpdateapiPath;
        this.fsapi = fsapi;
        this.apiPath = apiPath;
    }

    @Override
    public String toString() {
        return "ChannelEntity{" +
                "channelName='" + channelName + '\'' +
                ", channelId=" + channelId +
                ", channelServer_address='" + channelServer_address + '\'' +
                ", checkUpdateapiPath='" + checkUpdateapiPath + '\'' +
                ", fsapi='" + fsapi + '\'' +
                ", apiPath='" + apiPath + '\'' +
                ", bbb=" + bbb +
                '}';
    }

    /**
     * 以给定地址生成渠道信息并保存
     *
     * @param mAddress 服务器地址
     */
    public static void saveData(String mAddress) {
        ChannelEntity entity = new ChannelEntity("channal", 1, mAddress.replace("https://", "").replace("http://", ""), mAddress + "/store/api/", mAddress + "/fs/api/", mAddress + "/store/api/");
        // Each call builds a fresh unsaved entity, so save inserts a new row; calling saveData
        // twice stores two channels.
        entity.save();
    }


}
