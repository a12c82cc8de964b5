/*
 * Exposes barcode and QR scanning to a web page through the JavaScript bridge. getBarOrQrCode
 * marks a scan as pending and asks the hosting ParentActivity for the camera. When the
 * camera-permission event reaches onEvent, a pending scan fires the result handler built in init.
 * That handler is given this data pool, and the page reads results back by token through getData.
 * init must run first, because it sets config and the handler.
 */
package com.garlerel.h5frame.barqrcode;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;

import java.util.Arrays;
import java.util.List;

/**
 * 条码/二维码扫描
 *
 */
public class BarOrQrCodeManger extends DataPool<ResultDataDto> implements NativeService {
	private static final String TAG = BarOrQrCodeManger.class.getSimpleName();
	private static final String GET_BAR_QR_CODE = "get_bar_qr_code";
	private Config config;
	
	BarOrQrCodeResultHandler barOrQrCodeResultHandler =null;
	/**
	 * Marks which request is waiting for the permission event; onEvent resets it after every
	 * event.
	 */
	private String currentOpt="";//可以提交优化考虑，即提取公共的类。
	private String paramJson="";
	
	@JavascriptInterface
	public void getBarOrQrCode(String parameter) {
		currentOpt=GET_BAR_QR_CODE;
		paramJson=parameter;
		// The camera is requested only when the context is a ParentActivity; otherwise the scan
		// stays pending until the next event clears it.
		if(config.getCtx() instanceof ParentActivity){
			((ParentActivity)config.getCtx()).getCamera();
		}
	}

	@Override
	public void init(Config config) {
		this.config = config;
		barOrQrCodeResultHandler =  new BarOrQrCodeResultHandler(config, this);
	}

	@Override
	public void onFinish(Config config) {
	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler() {
		return Arrays.asList(barOrQrCodeResultHandler);
	}

	@Override
	public void onEvent(String type, String data) {
		try {
			// A scan is triggered only by the camera-permission event whose data is exactly
			// "permission_sucess", spelled as the sender sends it, while a scan is pending.
			if (type.equals("event_get_camara_permission")) {
				if (currentOpt.equals(GET_BAR_QR_CODE)
						&& data != null
						&& data.length() > 0
						&& data
								.equals("permission_sucess")) {
					barOrQrCodeResultHandler.trigger();
				}
			}
		} catch (Exception e) {
			Logger.i(TAG, "handler msg error", e);
		}
		// Reset after every event of any type, so one event consumes a pending scan whether or not
		// it fired.
		currentOpt="";
		paramJson="";			
	}

	@Override
	public String getName() {
		return "barOrQrManager";
	}

	@JavascriptInterface
	public String getData(String token) {
		// Returns an empty string when no result is stored under the token.
		ResultDataDto data = popData(token);
		if (null == data) {
			return "";
		}
		return JSON.toJSONString(data);
	}
}
