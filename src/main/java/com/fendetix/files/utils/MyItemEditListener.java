/*
 * Callback that receives the view and list position of an item whose edit action was clicked.
 */
package com.fendetix.files.utils;

import android.view.View;

public interface MyItemEditListener {
    public void onItemEditClick(View view, int position);
}
