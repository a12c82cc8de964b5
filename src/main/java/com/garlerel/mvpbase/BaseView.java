package com.garlerel.mvpbase;

import android.content.Context;

/**
 * What every MVP view (an activity) offers its presenter besides its own contract: the context
 * (BaseMvpAct gives itself).
 */
public interface BaseView {

    Context getContext();
}
