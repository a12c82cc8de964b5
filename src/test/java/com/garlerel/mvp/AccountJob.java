package com.garlerel.mvp;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the account job tests: each starts as a fresh program on a fresh phone does (Host.startApp);
 * the account tables of the server stand-in are put back as they were after each test.
 */
public abstract class AccountJob {

    private String kept;

    @Before
    public void keepTheAccounts() throws Exception {
        kept = AccountSteps.keep();
    }

    @After
    public void putBackTheAccounts() throws Exception {
        AccountSteps.putBack(kept);
    }
}
