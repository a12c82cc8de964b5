/*
 * Draws a ring-shaped progress indicator. setPercent clamps and stores the value, then asks for a
 * redraw. onDraw sizes the stroke from the view, draws the full background circle, then draws the
 * colored sweep starting at the top. One Paint and one RectF are reused on every draw, so color
 * and stroke width are set again each time.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garlerel.yxteacher.jj.R;

/**
 * 环形进度：灰色底环上按百分比画出彩色的一段，从顶部顺时针。
 */
public class ColorfulRingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param percent 0 到 100
     */
    public void setPercent(float percent) {
        // Out-of-range input is pinned, e.g. 130 becomes 100 and -5 becomes 0; invalidate
        // schedules onDraw with the new value.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, e.g. a 200x300 view gets a 20px ring.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke because a stroke is centered on its path; this
        // keeps the ring's outer edge inside the padding.
        oval.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.cloud_ring_bg));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.blue_5480db));
        // -90 degrees is the top, and the sweep grows clockwise, e.g. percent 25 sweeps 90 degrees
        // and ends at the right side.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
    }
}
