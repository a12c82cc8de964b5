package com.garlerel.pushsdk.util;

/**
 * The push module's JSON helpers (getObject, getList, toJSON): those of the base framework.
 */
public class JsonUtil extends com.garlerel.baseframe.utils.JsonUtil {
}
