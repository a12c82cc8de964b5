/*
 * Spreads each column gap so every cell gives up the same total width. For column c of n, the left
 * inset is c*space/n and the right inset is space-(c+1)*space/n. Rows after the first get space on
 * top.
 */
package com.garlerel.picturepicker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves {@code space} px between the cells of the picture grid (none at the outer edges).
 */
public class PictureSelectItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public PictureSelectItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example with space=12 and n=3: column 0 gets 0 left and 8 right, column 1 gets 4 and 4,
        // column 2 gets 8 and 0. Each cell loses 8 px and each inner gap is 12 px.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
