/*
 * Lets a web page open the native voice-blessing picker and read back the choice.
 * selectBlessingVoice starts ActSelectVoice for a result, passing it a preselected voice id and a
 * fresh token. The request code comes from the VoiceSelectorResultHandler made in init, which ties
 * the returned result to that handler. The page then fetches the stored result by token with
 * getData. init must be called before selectBlessingVoice, or the handler and config are null.
 */
package com.garlerel.h5frame.blessing;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActSelectVoice;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BlessingManager extends DataPool<ResultDataDto> implements
		NativeService {
	private static final String TAG = BlessingManager.class.getSimpleName();
	Config config=null;

	VoiceSelectorResultHandler voiceSelectorResultHandler=null;
	
	@JavascriptInterface
	public void selectBlessingVoice(String param){
		Logger.i(TAG, "switch url:"+param);
		
		// A new random token per call; it travels to the picker in the bundle and serves as the
		// key for getData.
		String token =  UUID.randomUUID().toString();
		Intent intent = new Intent(this.config.getCtx(),ActSelectVoice.class);
		// -1000 is sent when param is blank, does not parse, or has no voiceBlessId.
		Long id=-1000L;
		if(StringUtils.isNotBlank(param)){
			SelectVoiceDao dao =  JsonUtil.getObject(param, SelectVoiceDao.class);
			if(null!=dao&&null!=dao.getVoiceBlessId()){
				id=dao.getVoiceBlessId();
			}
		}
		Bundle bundle = new Bundle();
		bundle.putLong("voiceBlessId", id);
		bundle.putString("token", token);
		intent.putExtras(bundle);
		// Using the handler's request code routes the picker's result back to
		// voiceSelectorResultHandler.
		this.config.getCtx().startActivityForResult(intent,
				voiceSelectorResultHandler.getRequestCode());
	}

	@JavascriptInterface
	public String getData(String token) {
		// Returns an empty string when nothing is stored under the token.
		ResultDataDto data = popData(token);
		if (null == data) {
			return "";
		}
		return JSON.toJSONString(data);
	}

	@Override
	public void onEvent(String type, String data) {

	}

	@Override
	public void init(Config config) {
		this.config = config;
		voiceSelectorResultHandler = new VoiceSelectorResultHandler(config, this);
	}

	@Override
	public void onFinish(Config config) {

	}

	@Override
	public String getName() {
		return "blessingManager";
	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler() {
		return Arrays.asList(voiceSelectorResultHandler);
	}
}
