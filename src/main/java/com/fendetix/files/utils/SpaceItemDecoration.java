/*
 * Spaces the items of a two-column grid, working out each item's offsets from its adapter
 * position. Outer edges and the top of the first row get the full 10dp, and each inner edge gets
 * half of it.
 */
package com.fendetix.files.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 两列相册网格的间距：四周和两列之间都是10dp
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPAN_COUNT = 2;
    private int space;

    public SpaceItemDecoration(Context context) {
        space = ScreenUtils.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % SPAN_COUNT;
        // The gap between the two columns is split in half, so every gap reads as one space.
        outRect.left = column == 0 ? space : space / 2;
        // With a space of 26 px, the left column gets 26 on its left and 13 on its right, and the
        // right column 13 and 26, so the middle gap is also 26.
        outRect.right = column == 0 ? space / 2 : space;
        outRect.top = position < SPAN_COUNT ? space : 0;
        outRect.bottom = space;
    }
}
