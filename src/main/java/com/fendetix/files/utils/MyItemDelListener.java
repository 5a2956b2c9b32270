/*
 * Callback that receives the view and list position of an item whose delete action was clicked.
 */
package com.fendetix.files.utils;

import android.view.View;

public interface MyItemDelListener {
    public void onItemDelClick(View view, int position);
}
