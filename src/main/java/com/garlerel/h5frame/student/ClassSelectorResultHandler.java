package com.garlerel.h5frame.student;

import com.garlerel.h5frame.PooledResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

/**
 * Result of the class selector (ActGradeSelector): the chosen classes (classId, className) for the page.
 */
public class ClassSelectorResultHandler extends PooledResultHandler {

	private final static String TAG = "ClassSelectorResultHandler";

	public ClassSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		super(TAG, "_android_on_class_select", config, dp);
	}

}
