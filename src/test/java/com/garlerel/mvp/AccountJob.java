package com.garlerel.mvp;

import android.view.View;

import com.garlerel.application.YxDbUtils;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base of the account job tests: each starts as a fresh program on a fresh phone does. Tests share
 * one JVM, so the screens of earlier tests (kept by the app's static screen list and event bus),
 * its open user database and the LitePal stand-in's store are forgotten; the account tables of the
 * server stand-in are put back as they were after each test.
 */
public abstract class AccountJob {

    private String kept;

    @Before
    public void freshStart() throws Exception {
        // the windows of earlier tests' screens leave the window manager, so no frame lays them out
        Class<?> windows = Class.forName("android.view.WindowManagerGlobal");
        Object global = windows.getMethod("getInstance").invoke(null);
        Field views = windows.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object view : new ArrayList<>((List<?>) views.get(global))) {
            windows.getMethod("removeView", View.class, boolean.class).invoke(global, view, true);
        }
        Field listeners = MyEventBusUtil.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        ActManager.getInstance().getBaseActivties().clear();
        YxDbUtils.closeAll();
        // the local store (a static of the LitePal stand-in) starts empty, as on a fresh phone
        Class<?> store = Class.forName("org.litepal.crud.LitePalStore");
        Field database = store.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
        Field ready = store.getDeclaredField("READY");
        ready.setAccessible(true);
        ((Set<?>) ready.get(null)).clear();
        kept = AccountSteps.keep();
    }

    @After
    public void putBackTheAccounts() throws Exception {
        AccountSteps.putBack(kept);
    }
}
