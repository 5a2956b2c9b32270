/*
 * Callback that receives the view and list position of a long-pressed item.
 */
package com.fendetix.files.utils;

import android.view.View;

public interface MyItemLongClickListener {

    public void onLongItemClick(View view , int position);
}
