package com.garlerel.h5frame;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Result of a screen a JS service opens for a result: the JSON list in "data" is kept for the page under the "token"
 * it carries, then the page's callback is called with that token.
 */
public abstract class PooledResultHandler implements ActivityResultHandler {

	private final String tag;

	/** The page's JS function called with the token. */
	private final String callback;

	private final int requestCode;

	private final Config config;

	private final DataPool<ResultDataDto> dp;

	protected PooledResultHandler(String tag, String callback, Config config, DataPool<ResultDataDto> dp) {
		this.tag = tag;
		this.callback = callback;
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
		String token = data.getStringExtra("token");
		Logger.e(tag, "onActivityResult: " + result + "==========" + token);
		List<HashMap<String, Object>> resultData = new ArrayList<>();
		JSONArray array = JSON.parseArray(result == null || result.trim().isEmpty() ? "[]" : result);
		for (int i = 0; i < array.size(); i++) {
			resultData.add(new HashMap<String, Object>(array.getJSONObject(i)));
		}
		ResultDataDto dto = new ResultDataDto();
		dto.setToken(token);
		dto.setData(resultData);
		// Pooled first: the page fetches the list with getData(token) when called back.
		dp.addToPool(dto);
		config.getWebView().loadUrl("javascript:" + callback + "(" + JSON.toJSONString(String.valueOf(token)) + ");");
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

}
