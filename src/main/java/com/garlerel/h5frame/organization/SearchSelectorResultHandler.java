package com.garlerel.h5frame.organization;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Result of the search selector (ActSearch as plugin): the one person found, as JSON in "data".
 * The search gets no token, so the result is pooled under a new one that the page is called back
 * with.
 */
public class SearchSelectorResultHandler implements ActivityResultHandler {

	private final static String TAG = "SearchSelectorResultHandler";

	int requestCode;

	Config config;

	DataPool<ResultDataDto> dp = null;

	public SearchSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		this.config = config;
		this.dp = dp;
		this.requestCode = config.genRequestCode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String result = data.getStringExtra("data");
		Logger.e(TAG, "onActivityResult: " + result);
		JSONObject person = JSON.parseObject(result);
		if (person == null) {
			return;
		}
		List<HashMap<String, Object>> resultData = new ArrayList<>(1);
		resultData.add(new HashMap<String, Object>(person));
		String token = UUID.randomUUID().toString();
		ResultDataDto dto = new ResultDataDto();
		dto.setToken(token);
		dto.setData(resultData);
		dp.addToPool(dto);
		config.getWebView().loadUrl("javascript:_android_on_search_select(" + JSON.toJSONString(token) + ");");
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

}
