/*
 * Turns the selector's result, a JSON array in the "data" extra, into a list of plain maps. It
 * pools that list under the token held by this handler, then calls the page's
 * _android_ajax_complete with that token. setToken must be called before the result arrives, or
 * the entry is pooled under null and the page is called with "null".
 */
package com.garlerel.h5frame.network;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Result of the catalog selector started by callCatalogSelect. The chosen catalog is pooled under
 * the token callCatalogSelect returned, and the page is told as for an ajax answer: getData(token)
 * then gives it as the response content.
 */
public class CatalogSelectResultHandler implements ActivityResultHandler {

    private static final String TAG = "CatalogSelectResultHandler";

    /**
     * Fixed for the handler's life, from config.genRequestCode().
     */
    private final int requestCode;
    private final Config config;
    private final DataPool<ResultDataDto> dp;
    private String token;

    public CatalogSelectResultHandler(Config config, DataPool<ResultDataDto> dp) {
        this.config = config;
        this.dp = dp;
        this.requestCode = config.genRequestCode();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String result = data.getStringExtra("data");
        Logger.e(TAG, "onActivityResult: " + result + "==========" + token);
        // A missing or blank extra counts as "[]". The pool then gets an empty list and the page
        // is still called back.
        JSONArray array = JSON.parseArray(result == null || result.trim().isEmpty() ? "[]" : result);
        List<HashMap<String, Object>> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            // Each element must be a JSON object; it is copied into a HashMap. For example,
            // '[{"catalogId":"12"}]' gives one map with catalogId "12".
            list.add(new HashMap<String, Object>(array.getJSONObject(i)));
        }
        ResultDataDto dto = new ResultDataDto();
        dto.setToken(token);
        dto.setData(list);
        // Pooling comes before the page callback, so the entry is already there when the page asks
        // for it with getData(token).
        dp.addToPool(dto);
        // String.valueOf turns a null token into "null", and JSON encoding makes it a quoted
        // JavaScript string argument.
        config.getWebView().loadUrl("javascript:_android_ajax_complete(" + JSON.toJSONString(String.valueOf(token)) + ")");
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
