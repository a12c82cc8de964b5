package com.garlerel.h5frame.storage;

import android.webkit.JavascriptInterface;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;

import java.util.List;

/**
 * The "sessionManager" service: the session of the logged-in user, which scopes the values the
 * H5 pages store.
 */
public class SessionService implements NativeService {

    @Override
    public String getName() {
        return "sessionManager";
    }

    /**
     * The session uuid of the current login; empty when nobody is logged in.
     */
    @JavascriptInterface
    public String getCurrentSessionUuid() {
        return SharePreferencesManagers.INSTANCE.getSessionUuid();
    }

    @Override
    public void init(Config config) {
    }

    @Override
    public void onFinish(Config config) {
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        return null;
    }

    @Override
    public void onEvent(String eventName, String message) {
    }
}
