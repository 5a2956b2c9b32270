/*
 * A GridLayoutManager under another name; the constructor passes the span count, orientation and
 * reverse flag straight through and adds no behaviour.
 */
package com.fendetix.files.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 相册内容的网格布局
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
