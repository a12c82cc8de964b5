package com.garlerel.h5frame.attendance;

import com.garlerel.h5frame.PooledResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

/**
 * Result of a screen the attendance service opens for a result: the JSON list in "data" is kept for the page under the "token" it carries.
 */
public class AttendanceResultHandler extends PooledResultHandler {

	private final static String TAG = "AttendanceResultHandler";

	public AttendanceResultHandler(Config config, DataPool<ResultDataDto> dp) {
		super(TAG, "_android_on_attendance_result", config, dp);
	}

}
