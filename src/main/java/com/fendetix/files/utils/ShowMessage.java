/*
 * Shows short or long toasts centred on the screen and moved 200 pixels down, doing nothing when
 * the context is null. A NullPointerException while building or showing the toast is printed and
 * not passed to the caller.
 */
package com.fendetix.files.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ShowMessage {
    public static void showToast(Context context, String msg) {
        if (context == null)
            return;
        try {
            Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            //可以控制toast显示的位置
            t.setGravity(Gravity.CENTER, 0, 200);
            t.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(Context context, String msg) {
        if (context == null)
            return;
        try {
            Toast t = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            //可以控制toast显示的位置
            t.setGravity(Gravity.CENTER, 0, 200);
            t.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
