/*
 * Static pass-throughs that forward list parsing and object serialisation unchanged to the
 * baseframe JsonUtil, so callers here need not import it directly.
 */
package com.garlerel.transmission.util;

import java.util.List;

/**
 * JSON 工具，交给 {@link com.garlerel.baseframe.utils.JsonUtil} 去做。
 */
public class JsonUtil {

    public static <T> List<T> getList(String json, Class<T> clazz) {
        return com.garlerel.baseframe.utils.JsonUtil.getList(json, clazz);
    }

    public static String toJSON(Object object) {
        return com.garlerel.baseframe.utils.JsonUtil.toJSON(object);
    }
}
