/*
 * Keeps one lazily created registry of open BaseAct screens in the order they were pushed, so the
 * whole app can be shut down from one place; clear() finishes every registered screen, empties the
 * list and then ends the process with System.exit(0).
 */
package com.garlerel.baseframe.base;

import com.garlerel.baseframe.utils.Logger;

import java.util.LinkedList;

public class ActManager {
    private static final String TAG = ActManager.class.getSimpleName();

    private static ActManager instance;

    private LinkedList<BaseAct> activities = new LinkedList<BaseAct>();

    private ActManager() {
    }

    public static ActManager getInstance() {
        if (null == instance) {
            instance = new ActManager();
        }
        return instance;
    }

    public void pushActivity(BaseAct act) {
        activities.add(act);
    }

    public void removeActivity(BaseAct act) {
        activities.remove(act);
    }

    public void clear() {
        Logger.d(TAG, "exist the app");
        for (BaseAct activtiy : activities) {
            activtiy.finish();
        }
        activities.clear();
        System.exit(0);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change the registry
     * itself.
     */
    public LinkedList<BaseAct> getBaseActivties() {
        return activities;
    }
}
