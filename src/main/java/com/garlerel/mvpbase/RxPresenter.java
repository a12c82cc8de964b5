package com.garlerel.mvpbase;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base that keeps its Rx subscriptions (addSubscribe) and disposes them when the view
 * goes, so no answer reaches a closed screen.
 */
public class RxPresenter<V extends BaseView> implements BasePresenter<V> {

    protected V mView;
    private CompositeDisposable compositeDisposable;

    protected void addSubscribe(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    protected void unSubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        unSubscribe();
        this.mView = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
    }
}
