/*
 * Callback that receives the view and list position of an item whose ZhiDing action was clicked.
 */
package com.fendetix.files.utils;

import android.view.View;

public interface MyItemZhiDingListener {
    public void onItemZhiDingClick(View view, int position);
}
