package com.garlerel.mvpbase;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

/** An MVP presenter: bound to its view by BaseMvpAct, started after the view is set up. */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();

    /** Called once the view's layout and listeners are ready. */
    void start();

    /** App events reaching the view's screen, passed on by BaseMvpAct. */
    void onEvent(MyEventBusUtil.MyEvent event);
}
