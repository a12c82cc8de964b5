package com.garlerel.baseframe;

import com.garlerel.application.YxDbUtils;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Tests share one JVM, so the app's statics outlive a test: screens an earlier test left open stay
 * on the event bus and in ActManager, and its user database stays marked open. A new process has
 * none of these; each test here starts from that.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    public static void reset() throws Exception {
        Field listeners = MyEventBusUtil.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        ActManager.getInstance().getBaseActivties().clear();
        YxDbUtils.closeAll();
    }
}
