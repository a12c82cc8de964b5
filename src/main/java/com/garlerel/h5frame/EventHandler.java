package com.garlerel.h5frame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers the events of HandlerCenter (bundle keys "event" and "data") to the activity on the
 * main thread.
 */
public class EventHandler extends Handler {

    private final ParentActivity activity;

    public EventHandler(ParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String event = bundle.getString("event");
        if (event != null) {
            activity.onEvent(event, bundle.getString("data"));
        }
    }
}
