package com.garlerel.socialshare;

/**
 * Platforms a share can go to; ShareManager maps each to the share SDK's own platform.
 */
public enum SharePlatform {
    SMS,
    EMAIL,
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
