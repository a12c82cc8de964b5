package com.garlerel.h5frame.service;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;

import java.util.List;

/**
 * A native service the H5 page reaches through _android_context.getService(name). Config creates
 * each one from assets/component_class.conf, calls init, and hands it every event.
 */
public interface NativeService {

    /** The name the page asks for. */
    String getName();

    void init(Config config);

    void onFinish(Config config);

    /** The handlers of the activities this service starts for a result; may be null. */
    List<ActivityResultHandler> getActivityResultHandler();

    void onEvent(String eventName, String data);
}
