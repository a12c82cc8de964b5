package com.garlerel.h5frame.blessing;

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
 * Result of the blessing voice picker (ActSelectVoice): the chosen voice (voiceBlessId) for the page.
 */
public class VoiceSelectorResultHandler implements ActivityResultHandler {

	private final static String TAG = "VoiceSelectorResultHandler";

	int requestCode;

	Config config;

	DataPool<ResultDataDto> dp = null;

	public VoiceSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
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
		Logger.e(TAG, "onActivityResult: " + result + "==========" + token);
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
		config.getWebView().loadUrl("javascript:_android_on_voice_select(" + JSON.toJSONString(String.valueOf(token)) + ");");
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

}
