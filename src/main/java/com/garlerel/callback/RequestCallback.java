package com.garlerel.callback;

import com.garlerel.application.BaseActYx;
import com.garlerel.application.BaseFragYx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request made for an owner: when the owner is a BaseActYx or BaseFragYx the
 * subscription is disposed with it. Results arrive in onSuccess, failures in onFail, the end in
 * onCompletes.
 */
public abstract class RequestCallback<T> implements Observer<T> {

    private final Object owner;

    public RequestCallback(Object owner) {
        this.owner = owner;
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(Throwable t);

    public abstract void onCompletes();

    @Override
    public void onSubscribe(Disposable d) {
        if (owner instanceof BaseActYx) {
            ((BaseActYx) owner).addDisposable(d);
        } else if (owner instanceof BaseFragYx) {
            ((BaseFragYx) owner).addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
        onCompletes();
    }
}
