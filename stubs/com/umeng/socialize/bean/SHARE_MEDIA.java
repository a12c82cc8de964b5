// Stand-in for Umeng share (com.umeng.socialize): a plain stand-in, the share service is not rebuilt.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL;

    /** The board entry of this platform. */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        platform.mKeyword = name();
        platform.mShowWord = name();
        return platform;
    }
}
