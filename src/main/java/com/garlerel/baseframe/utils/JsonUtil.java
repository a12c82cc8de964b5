package com.garlerel.baseframe.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers over fastjson. Parsing failures are logged and give null (getObject) or an empty
 * list (getList), so callers can test the result instead of catching.
 */
public class JsonUtil {
    private static final String TAG = JsonUtil.class.getSimpleName();

    public static <T> T getObject(String json, Class<T> clazz) {
        if (StringUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Logger.e(TAG, "getObject " + clazz.getName(), e);
            return null;
        }
    }

    public static JSONObject getObject(String json) {
        if (StringUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            Logger.e(TAG, "getObject", e);
            return null;
        }
    }

    /** A JSON array gives its elements; a single JSON object gives a one-element list. */
    public static <T> List<T> getList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (StringUtils.isEmpty(json)) return list;
        try {
            String text = json.trim();
            if (text.startsWith("[")) {
                List<T> parsed = JSON.parseArray(text, clazz);
                if (parsed != null) list.addAll(parsed);
            } else {
                T one = JSON.parseObject(text, clazz);
                if (one != null) list.add(one);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getList " + clazz.getName(), e);
        }
        return list;
    }

    public static String toJSON(Object object) {
        if (object == null) return null;
        return JSON.toJSONString(object);
    }
}
