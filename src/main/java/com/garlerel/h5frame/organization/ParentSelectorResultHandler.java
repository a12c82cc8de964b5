/*
 * Turns the parent selector's result into a token-keyed entry for the page. On a successful return
 * it reads the selected parents as a JSON array from SharePreferencesManagers instead of from the
 * returned Intent, and copies eight fields of each entry into a map. It then adds a ResultDataDto
 * with the Intent's token to the shared pool and calls the page's _android_on_parent_select with
 * that token, so the page can fetch the data through getData.
 */
package com.garlerel.h5frame.organization;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家长选择器结果处理器
 */
public class ParentSelectorResultHandler implements ActivityResultHandler {

	private final static String TAG = "ParentSelectorResultHandler";

	/**
	 * Taken once from config.genRequestCode() when the handler is built, and returned by
	 * getRequestCode.
	 */
	int requestCode;

	Config config;

	/**
	 * Raw JSON of the last successful selection; null until one arrives.
	 */
	private String data;
	public String getData() {
		return data;
	}


	DataPool<ResultDataDto> dp = null;

	public ParentSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		this.config = config;
		this.dp = dp;
		this.requestCode = config.genRequestCode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selector or a missing Intent leaves the pool and the page untouched; the
		// Intent is still needed for its token, although the list comes from preferences.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		final String result = SharePreferencesManagers.INSTANCE.getSelectorPatentList();
		this.data = result;

		// Each element must be a JSON object; values are read with getString, so keys missing from
		// an element become null map values.
		final JSONArray array = (JSONArray) JSONArray.parse(result);
		List<HashMap<String, Object>> resultData = new ArrayList<>(array.size());
		for(int i = 0; i < array.size(); i++) {
			final JSONObject infoJson = array.getJSONObject(i);
			HashMap<String, Object> info = new HashMap<>(3);
			info.put("studentName", infoJson.getString("studentName"));
			info.put("studentId", infoJson.getString("studentId"));
			info.put("classId", infoJson.getString("classId"));
			info.put("parentRelation", infoJson.getString("parentRelation"));
			info.put("parentAccountPicuuid", infoJson.getString("parentAccountPicuuid"));
			info.put("parentName", infoJson.getString("parentName"));
			info.put("parentAccountId", infoJson.getString("parentAccountId"));
			info.put("familyId", infoJson.getString("familyId"));
			resultData.add(info);
		}
		String token = data.getStringExtra("token");
		Logger.e(TAG, "onActivityResult: " + result + "==========" + token);
		ResultDataDto dto = new ResultDataDto();
		dto.setToken(token);
		dto.setData(resultData);
		dp.addToPool(dto);
		// The token is placed in quotes inside a javascript: URL and is the key under which the
		// pool entry was just added.
		config.getWebView().loadUrl("javascript:_android_on_parent_select(\"" + token + "\");");
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

}
