package com.garlerel.mvpbase;

import android.content.Context;
import android.os.Bundle;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

/**
 * Base of the MVP screens: sets the layout, makes the presenter and binds this view to it, lets
 * the subclass set up its views, then starts the presenter. Events go to the presenter too; the
 * presenter is unbound when the screen is destroyed. The subclass implements its contract's View.
 */
public abstract class BaseMvpAct<P extends BasePresenter> extends BaseActYx {

    protected P mPresenter;

    protected abstract int getLayout();

    protected abstract P getPresenter();

    protected abstract void initDataAndView();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mPresenter = getPresenter();
        mPresenter.attachView((BaseView) this);
        initDataAndView();
        mPresenter.start();
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        if (mPresenter != null) {
            mPresenter.onEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
