package com.garlerel.yxsmarteducationlibrary.utils.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garlerel.yxteacher.jj.R;

/**
 * The app's load-more row for paged lists: a spinner while loading, a retry text after a failure
 * and a "no more" text at the end (layout view_custom_load_more).
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
