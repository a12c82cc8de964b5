/*
 * Snake.init is called from BaseAct.onPostCreate and moves the window decor's first child into a
 * SlideLayout that fills the decor. SlideLayout records each touch-down in onInterceptTouchEvent
 * and shares downX, downY, fromEdge and dragging with onTouchEvent, which moves the content with
 * the finger. On release the content either animates off to the right and the activity finishes,
 * or animates back to zero.
 */
package com.garlerel.baseframe.snake;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlerel.baseframe.snake.annotations.SlideToClose;

/**
 * Slide-to-close for activities: a drag that starts at the left edge moves the screen with the
 * finger, and letting go past a third of the width closes the activity (short of that, the screen
 * slides back). Off for classes marked {@code @SlideToClose(enable = false)}.
 */
public class Snake {

    /** Installs the drag on the activity's window content; later calls for the same activity do nothing. */
    public static void init(Activity activity) {
        // Reflection finds the annotation because SlideToClose has RUNTIME retention; no
        // annotation leaves the slide on.
        SlideToClose config = activity.getClass().getAnnotation(SlideToClose.class);
        if (config != null && !config.enable()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A SlideLayout already in place makes repeat calls no-ops, and an empty decor has nothing
        // to wrap.
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SlideLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        // The view is removed first because a view can have only one parent; adding it while still
        // attached would throw.
        decor.removeView(content);
        SlideLayout layout = new SlideLayout(activity);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class SlideLayout extends FrameLayout {
        private final Activity activity;
        private final int edgeSize;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SlideLayout(Activity activity) {
            super(activity);
            this.activity = activity;
            Context context = activity;
            // 20 dp in px: at density 3.0 the edge is 60 px, so a touch-down at x ≤ 60 qualifies.
            edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false lets children receive the down and ordinary moves. Returning true on
            // a move takes over the rest of the gesture: children get ACTION_CANCEL and later
            // events go to onTouchEvent. With a slop of 24, dx 30 and dy 10 intercepts, but dx 30
            // and dy 40 does not.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    fromEdge = downX <= edgeSize;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (fromEdge && dx > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = content();
            if (content == null) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A down reaches this method only when no child consumed it; returning
                    // fromEdge keeps the later moves of an edge touch coming here.
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX() - downX;
                    // This repeats the intercept test for gestures no child took, because
                    // onInterceptTouchEvent is then skipped.
                    if (!dragging && fromEdge && moveX > touchSlop
                            && Math.abs(moveX) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                    }
                    if (dragging) {
                        content.setTranslationX(Math.max(0, ev.getX() - downX));
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) return false;
                    dragging = false;
                    // A cancel always slides back. On a layout 1080 px wide the limit is 360, so a
                    // release at 400 px closes and a release at 300 px slides back.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationX() > getWidth() / 3f;
                    if (close) {
                        // The screen slides fully off in 150 ms before finishing;
                        // overridePendingTransition(0, 0) then drops the exit animation of a
                        // screen already gone.
                        content.animate().translationX(getWidth()).setDuration(150)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        activity.finish();
                                        activity.overridePendingTransition(0, 0);
                                    }
                                }).start();
                    } else {
                        // animate() returns the view's single ViewPropertyAnimator, which keeps
                        // its last listener, so clearing it stops an earlier close listener from
                        // finishing the activity.
                        content.animate().translationX(0).setDuration(150).setListener(null).start();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
