/*
 * Callback that receives the view and list position of a clicked item.
 */
package com.fendetix.files.utils;

import android.view.View;

public interface MyItemClickListener {

    public void onItemClick(View view, int position);

}
