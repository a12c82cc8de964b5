/*
 * getItemOffsets reserves a gap of size px after each item, and onDraw fills that same gap for
 * each attached child, so both must share the orientation test and size; setSize only widens the
 * gap once RecyclerView next asks for item offsets.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a plain line of {@link #setSize size} px and {@link #setColor colour} after each item of a
 * RecyclerView: below the item for a vertical list (orientation 1, the default), to its right for a
 * horizontal one (orientation 0).
 */
public class DividerLineDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only LinearLayoutManager.VERTICAL is tested for, so any other value gives the horizontal
     * layout.
     */
    private final int orientation;
    private int size = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerLineDecoration() {
        this(LinearLayoutManager.VERTICAL);
    }

    public DividerLineDecoration(int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The last item also gets this gap, since every item is offset alike.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so items scrolled off screen get no line.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // The cast holds because RecyclerView gives each child RecyclerView.LayoutParams.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts past the bottom margin, where the offset gap begins: bottom 200,
                // margin 8 and size 1 fill y 208 to 209.
                int top = child.getBottom() + lp.bottomMargin;
                // The line runs across the list's width, inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
