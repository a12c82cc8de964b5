package com.garlerel.h5frame.organization;

import com.garlerel.h5frame.PooledResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;

/**
 * Result of the people selector (ActOwn): the chosen employees (tenantId, employeeId, name, accountId, photoId, organizationName, companyName, positionName) for the page.
 */
public class EmployeeSelectorResultHandler extends PooledResultHandler {

	private final static String TAG = "EmployeeSelectorResultHandler";

	public EmployeeSelectorResultHandler(Config config, DataPool<ResultDataDto> dp) {
		super(TAG, "_android_on_employee_select", config, dp);
	}

}
