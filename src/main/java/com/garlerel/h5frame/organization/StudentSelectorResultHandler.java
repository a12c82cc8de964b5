/*
 * Turns the class student selector's result into a token-keyed entry for the page. On a successful
 * return it parses the Intent's data extra as a JSON array and keeps studentName and studentId of
 * each entry. It then adds a ResultDataDto with the Intent's token to the shared pool and calls
 * the page's _android_on_classStudent_select with that token. The raw JSON is also kept, and
 * callClassStudentSelector passes it to the next selector as testdata.
 */
package com.garlerel.h5frame.organization;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生选择器结果处理器
 */
public class StudentSelectorResultHandler implements ActivityResultHandler {

	private final static String TAG = "StudentSelectorResultHandler";

	int requestCode;

	Config config;

	/**
	 * Raw data extra of the last successful result, read by callClassStudentSelector; null until a
	 * result arrives.
	 */
	private String data;
	public String getData() {
		return data;
	}


	DataPool<ResultDataDto> dp = null;

	public StudentSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		this.config = config;
		this.dp = dp;
		this.requestCode = config.genRequestCode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results and a null Intent are ignored, so the previously kept raw JSON survives.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		final String result = data.getStringExtra("data");
		this.data = result;

		// Only studentName and studentId are copied; other fields of each element are dropped, and
		// missing ones become null.
		final JSONArray array = (JSONArray) JSONArray.parse(result);
		List<HashMap<String, Object>> resultData = new ArrayList<>(array.size());
		for(int i = 0; i < array.size(); i++) {
			final JSONObject infoJson = array.getJSONObject(i);
			HashMap<String, Object> info = new HashMap<>(3);
			info.put("studentName", infoJson.getString("studentName"));
			info.put("studentId", infoJson.getString("studentId"));
			resultData.add(info);
		}
		String token = data.getStringExtra("token");
		Logger.e(TAG, "onActivityResult: " + result + "==========" + token);
		ResultDataDto dto = new ResultDataDto();
		dto.setToken(token);
		dto.setData(resultData);
		dp.addToPool(dto);
		// The page is notified with the token that keys the pool entry just added.
		config.getWebView().loadUrl("javascript:_android_on_classStudent_select(\"" + token + "\");");
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

}
