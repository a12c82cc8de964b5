package com.garlerel.yxsmarteducationlibrary.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that refreshes from the top (pull down, {@link OnRefreshListener#onRefresh})
 * and/or from the bottom (pull up past the end of the content, {@link OnRefreshListener#onLoad}),
 * as chosen with {@link #setDirection}. The top pull and the spinner are those of SwipeRefreshLayout;
 * the bottom pull is recognised here once the content can scroll no further down.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoad(int direction);
    }

    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private final int mLoadDistance;
    private float mDownY;
    private boolean mLoadStarted;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh(SwipyRefreshLayoutDirection.TOP.getValue());
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return mDirection;
    }

    private boolean topEnabled() {
        return mDirection == SwipyRefreshLayoutDirection.TOP || mDirection == SwipyRefreshLayoutDirection.BOTH;
    }

    private boolean bottomEnabled() {
        return mDirection == SwipyRefreshLayoutDirection.BOTTOM || mDirection == SwipyRefreshLayoutDirection.BOTH;
    }

    /**
     * The content view: SwipeRefreshLayout adds its spinner first, so the content is the last child.
     */
    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean canChildScrollUp() {
        // With the top edge switched off, report the content as scrollable so no pull-down starts.
        return !topEnabled() || super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEnabled() && bottomEnabled() && mListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    mLoadStarted = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    View target = getTarget();
                    if (!mLoadStarted && !isRefreshing() && target != null
                            && !target.canScrollVertically(1)
                            && mDownY - ev.getY() > mLoadDistance) {
                        mLoadStarted = true;
                        setRefreshing(true);
                        mListener.onLoad(SwipyRefreshLayoutDirection.BOTTOM.getValue());
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
