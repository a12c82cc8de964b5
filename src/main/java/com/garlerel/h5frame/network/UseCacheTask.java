/*
 * Serves a stored network response for an AjaxRequestDto by looking up its cache key in the
 * KVStorage table. The result is published as an "event_ajax_request" event with the same JSON
 * shape a live request uses, and the response DTO is marked as coming from cache. The table is
 * reached through the database helper of the given Config.
 */
package com.garlerel.h5frame.network;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UseCacheTask implements Runnable {

    private static final String TAG = UseCacheTask.class.getSimpleName();

    Config config;

    AjaxRequestDto request;

    String token;

    public UseCacheTask(Config config, AjaxRequestDto request, String token) {
        this.config = config;
        this.request = request;
        this.token = token;
    }

    @Override
    public void run() {
        loadCache();
    }

    public void loadCache(){

        // A request without a cache key, like one with no stored row below, returns silently and
        // publishes no event.
        if (StringUtils.isBlank(request.getCacheKey()))
            return;

        // Rows are matched on component_name "netcache" and the request's cache key. Only the
        // first match is used.
        List<KVStorage> cache = config.getDbHelper().getReadSession().getKVStorageDao()
                .queryRaw("where component_name=?  and key =?", "netcache", request.getCacheKey());
        if (cache.isEmpty())
            return;

        KVStorage storage = cache.get(0);

        Map<String, Object> data = new HashMap<>();
        data.put("token", token);

        AjaxResponseDto responseDto = new AjaxResponseDto();
        responseDto.setRequest(request);
        responseDto.setToken(token);
        // The stored value becomes the content with a fixed 200 status. No headers are set.
        responseDto.setContent(storage.getVal());
        responseDto.setContentType(0);
        responseDto.setStatusCode(HttpURLConnection.HTTP_OK);
        responseDto.setCache(true);
        data.put("flag", "success");
        data.put("response", responseDto);
        HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(data));

        Logger.i(TAG, "useCache:" + JSON.toJSONString(data));
    }
}
