package com.garlerel.yxsmarteducationlibrary.view.refreshview;

/**
 * The edges of a {@link SwipyRefreshLayout} from which a pull starts a refresh: TOP (pull down,
 * reload), BOTTOM (pull up, load more) or BOTH.
 */
public enum SwipyRefreshLayoutDirection {

    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private final int mValue;

    SwipyRefreshLayoutDirection(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
