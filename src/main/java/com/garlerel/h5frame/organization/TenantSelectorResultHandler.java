/*
 * Receives the result of a selector activity and turns its JSON array extra into a list of two-key
 * maps. It stores that list together with the returned token in the shared data pool, then calls a
 * JavaScript function in the WebView with the token. The constructor reserves a request code from
 * Config, and getRequestCode reports that code. The "tag" extra decides which pair of keys is
 * copied from each array element.
 */
package com.garlerel.h5frame.organization;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TenantSelectorResultHandler implements ActivityResultHandler
{
	private static final String TAG = TenantSelectorResultHandler.class.getSimpleName();

  /**
   * Pool that receives one ResultDataDto per handled result; this class only adds to it.
   */
  DataPool<ResultDataDto> dp = null;
  
	int requestCode;

	Config config;

	public TenantSelectorResultHandler(Config config ,DataPool<ResultDataDto> dp)
	{
		this.config = config;
		this.dp = dp;
		// The code is generated once per instance, so getRequestCode keeps returning the same
		// value.
		this.requestCode = config.genRequestCode();
	}

	/**
	 * (non-Javadoc)
	 * @see com.garlerel.h5frame.ActivityResultHandler#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data == null) return;
		// An absent tag reads as 0, which takes the tenant branch below.
		int tag = data.getIntExtra("tag", 0);
		String selectdResult = data.getStringExtra("data");
		Logger.e(TAG, "tENANTsELECTORrESUOThANDLER:" + selectdResult);
		JSONArray array = (JSONArray) JSONArray.parse(selectdResult);
		// A null parse result ends handling before anything is added to the pool or sent to the
		// page.
		if (array == null) return;
		List<HashMap<String, Object>> list = new ArrayList<>(array.size());

		// Tag 1 copies schoolId and schoolName; any other value copies tenantId and name. Keys
		// missing from an element are stored as null.
		if (tag == 1)
		{
			for (int i = 0; i < array.size(); i++)
			{
				JSONObject object = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<>(3);
				map.put("schoolId", object.getString("schoolId"));
				map.put("schoolName", object.getString("schoolName"));

				list.add(map);

			}
		}
		else
		{
			for (int i = 0; i < array.size(); i++)
			{
				JSONObject object = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<>(3);
				map.put("tenantId", object.getString("tenantId"));
				map.put("name", object.getString("name"));

				list.add(map);

			}
		}

		String token = data.getStringExtra("token");
		ResultDataDto resultDataDto = new ResultDataDto();
		resultDataDto.setToken(token);
		resultDataDto.setData(list);
		// The pool entry is added before the page is notified, so the list is already pooled when
		// _android_on_unit_select is invoked.
		dp.addToPool(resultDataDto);
		config.getWebView().loadUrl(
						"javascript:_android_on_unit_select(" + toJsStringLiteral(token) + ");");

	}

	private static String toJsStringLiteral(String value)
	{
		return JSON.toJSONString(String.valueOf(value))
						.replace("%", "\\u0025")
						.replace("\u2028", "\\u2028")
						.replace("\u2029", "\\u2029");
	}

	/**
	 * (non-Javadoc)
	 * @see com.garlerel.h5frame.ActivityResultHandler#getRequestCode()
	 */
	@Override
	public int getRequestCode()
	{
		return requestCode;
	}

}
