package com.garlerel.h5frame.blessing;

import com.garlerel.h5frame.PooledResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

/**
 * Result of the blessing voice picker (ActSelectVoice): the chosen voice (voiceBlessId) for the page.
 */
public class VoiceSelectorResultHandler extends PooledResultHandler {

	private final static String TAG = "VoiceSelectorResultHandler";

	public VoiceSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		super(TAG, "_android_on_voice_select", config, dp);
	}

}
