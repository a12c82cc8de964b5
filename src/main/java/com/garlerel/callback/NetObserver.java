package com.garlerel.callback;

import com.garlerel.baseframe.utils.Logger;

import io.reactivex.Observer;

/**
 * Observer of a server call: a failed call (no connection, or a server error from JsonConvert)
 * is logged and handed to onErrors.
 */
public abstract class NetObserver<T> implements Observer<T> {

    private static final String TAG = NetObserver.class.getSimpleName();

    public abstract void onErrors(Throwable e);

    @Override
    public void onError(Throwable e) {
        Logger.e(TAG, "request failed", e);
        onErrors(e);
    }
}
