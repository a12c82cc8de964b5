/*
 * Scans a bar or QR code for the page. trigger starts the scanner with a request code taken from
 * Config, so that Config routes the result back to onActivityResult. That method wraps the text
 * and format in a one-item list, pools it under a new token, and calls the page's JS function with
 * the token, which the page then uses to fetch the data.
 */
package com.garlerel.h5frame.barqrcode;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.lib_scan.CustomCaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Opens the app's scanner and hands the scanned bar or QR code (its text and format) to the page
 * under a new token.
 */
public class BarOrQrCodeResultHandler implements ActivityResultHandler {

	private final int requestCode;
	private final Config config;
	private final DataPool<ResultDataDto> dp;

	public BarOrQrCodeResultHandler(Config config, DataPool<ResultDataDto> dp) {
		this.config = config;
		this.dp = dp;
		this.requestCode = config.genRequestCode();
	}

	/**
	 * Uses ZXing's IntentIntegrator with the app's own capture screen; the result reaches the host
	 * activity, which passes it on by this request code.
	 */
	public void trigger() {
		new IntentIntegrator(config.getCtx())
				.setCaptureActivity(CustomCaptureActivity.class)
				.setRequestCode(requestCode)
				.setBeepEnabled(true)
				.initiateScan();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan produces no call to the page at all.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
		// A result without contents means nothing was scanned, so the page is not called.
		if (result == null || result.getContents() == null) {
			return;
		}
		// A random UUID gives each scan its own key in the shared pool.
		String token = UUID.randomUUID().toString();
		HashMap<String, Object> code = new HashMap<>(2);
		code.put("code", result.getContents());
		code.put("format", result.getFormatName());
		List<HashMap<String, Object>> list = new ArrayList<>(1);
		list.add(code);
		ResultDataDto dto = new ResultDataDto();
		dto.setToken(token);
		dto.setData(list);
		dp.addToPool(dto);
		// The token goes in as a JSON string so it arrives as a quoted JS argument; the pool is
		// filled above first, so the data exists when the page asks for it.
		config.getWebView().loadUrl("javascript:_android_on_bar_qr_code(" + JSON.toJSONString(token) + ");");
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}
}
