package com.garlerel.h5frame.organization;

import com.garlerel.h5frame.PooledResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

/**
 * Result of the supervisor selector (SupervisionSelectorActivity): the chosen supervisors for the page.
 */
public class SupervisionSelectorResultHandler extends PooledResultHandler {

	private final static String TAG = "SupervisionSelectorResultHandler";

	public SupervisionSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		super(TAG, "_android_on_supervise_select", config, dp);
	}

}
