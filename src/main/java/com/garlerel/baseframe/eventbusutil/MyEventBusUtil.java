package com.garlerel.baseframe.eventbusutil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus. An event is a Bundle whose "key_event" names it. Every registered listener
 * gets every event, on the main thread: at once when posted from the main thread, otherwise
 * through the main looper. The base activity, fragment and MVP classes register themselves and
 * hand events to their onEvent(MyEvent).
 */
public class MyEventBusUtil {

    private static final List<OnEventListener> listeners = new CopyOnWriteArrayList<OnEventListener>();
    private static Handler mainHandler;

    public static void register(OnEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(OnEventListener listener) {
        listeners.remove(listener);
    }

    public static void post(final MyEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private static void dispatch(MyEvent event) {
        for (OnEventListener listener : listeners) {
            // A listener that unregistered while an earlier one handled this event is skipped.
            if (listeners.contains(listener)) {
                listener.onEvent(event);
            }
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public interface OnEventListener {
        void onEvent(MyEvent event);
    }

    public static class MyEvent {
        private final Bundle bundle;

        public MyEvent(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
