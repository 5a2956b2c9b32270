/*
 * Shows a full-width dialog at the bottom of the screen with edit and delete rows for the item
 * called name, and reports the chosen action back through MyDialog. The receiver is the fragment
 * when one is given, otherwise the activity. Whichever it is must implement MyDialog, or the cast
 * throws. Both the dialog and the receiver live in static fields that each call replaces.
 */
package com.fendetix.files.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.fendetix.files.R;

/**
 * 弹出对话框工具类
 */
public class ShowDialog {
    private static AlertDialog dialog;
    public static MyDialog mCallBack;

    public static void showPhotoSetting2(final String name, Activity activity, Fragment fragment) {
        if (fragment != null) {
            mCallBack = (MyDialog) fragment;
        } else {
            mCallBack = (MyDialog) activity;
        }
        // dialog参数设置
        dialog = new AlertDialog.Builder(activity, R.style.Dialog_No_border).create(); //创建AlertDialog
        // show() runs before setContentView below because AlertDialog installs its own content
        // when first shown, which would replace a layout set earlier.
        dialog.show();  //show
        dialog.setCanceledOnTouchOutside(true); //点击外部区域关闭
        Window window = dialog.getWindow();

        window.setContentView(R.layout.dialog_photosetting2);  //设置内容布局
        window.setWindowAnimations(R.style.ShareAnimationFade); //设置动画
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        // Only the width is changed, to the display's full width in pixels; the other window
        // attributes stay as they were.
        layoutParams.width = d.getWidth();
        dialog.getWindow().setAttributes(layoutParams);//设置对话框大小

        RelativeLayout rename = window.findViewById(R.id.rl_edit);
        RelativeLayout delete = window
                .findViewById(R.id.rl_del);

        //编辑按钮事件监听
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.rename(name);
            }
        });

        //删除按钮事件监听
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.delete(name);
            }
        });
    }


    /**
     * 定义接口
     */
    public interface MyDialog {
        void rename(String name);

        void delete(String name);
    }
}
