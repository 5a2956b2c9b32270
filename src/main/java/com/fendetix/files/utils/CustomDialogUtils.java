/*
 * Builds three centered popup dialogs (a notice with title and message, a save-image prompt and a
 * photo sort picker) and reports the user's choice through the MyDialog callback. Each show method
 * stores the fragment, or the activity if there is no fragment, in the static mCallBack. It then
 * inflates a layout and wires click listeners that dismiss the dialog before calling sure or
 * cancel. Finally it shows the dialog and sizes its window to 90% of the display width. Because
 * mCallBack is one static field, a later show call changes who receives clicks from a dialog that
 * is still open.
 */
package com.fendetix.files.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fendetix.files.R;

public class CustomDialogUtils {

    /**
     * Whichever of mFragment or mActivity is chosen must implement MyDialog, or the cast throws
     * ClassCastException. mActivity is needed even when a fragment is given, because it inflates
     * the layout and supplies the display size.
     */
    public static void showNoticeDialog(String title, String message, String sureName, final String cancelName, Activity mActivity, Fragment mFragment) {
        // A non-null fragment takes precedence; the activity is used only when mFragment is null.
        if (mFragment != null) {
            mCallBack = (CustomDialogUtils.MyDialog) mFragment;
        } else {
            mCallBack = (CustomDialogUtils.MyDialog) mActivity;
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.common_dialog, null, false);
        final Dialog dialog = new AlertDialog.Builder(mActivity, R.style.Dialog_No_border)
                .setView(view)
                .create();
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_ok = view.findViewById(R.id.btn_sure);
        btn_ok.setText(sureName);
        btn_cancel.setText(cancelName);
        TextView tishi = view.findViewById(R.id.messageText);
        tishi.setText(message);
        TextView title_tishi = view.findViewById(R.id.tishi);
        title_tishi.setText(title);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        // The close icon and the cancel button both report cancel(0), so the receiver cannot tell
        // them apart.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.cancel(0);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.cancel(0);
            }
        });

        // Confirm always reports sure with an empty string; this dialog carries no value back.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.sure("");
            }
        });

        dialog.show();
        // Touching outside closes the dialog without calling mCallBack, since no cancel listener
        // is set.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle);

            Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 90% of the display's pixel width, truncated: a display 1080 pixels wide
            // gives 972. Height follows the content.
            lp.width = (int) (defaultDisplay.getWidth() * 0.90f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Removing the decor view's padding lets the inflated layout use the full width set
            // above.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Same flow as showNoticeDialog but with no title or message to fill, and with a transparent
     * window background so only the inflated layout shows.
     */
    public static void showSaveImageDialog(String sureName, final String cancelName, Activity mActivity, Fragment mFragment) {
        if (mFragment != null) {
            mCallBack = (CustomDialogUtils.MyDialog) mFragment;
        } else {
            mCallBack = (CustomDialogUtils.MyDialog) mActivity;
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.saveimg_dialog, null, false);
        final Dialog dialog = new AlertDialog.Builder(mActivity, R.style.Dialog_No_border)
                .setView(view)
                .create();
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_ok = view.findViewById(R.id.btn_sure);
        btn_ok.setText(sureName);
        btn_cancel.setText(cancelName);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.cancel(0);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.cancel(0);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCallBack.sure("");
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle);

            Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (defaultDisplay.getWidth() * 0.90f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Highlights the current sort field in blue with an arrow for its direction, then reports the
     * chosen order through sure. Nothing here calls cancel, and closing by touching outside
     * reports nothing.
     */
    public static void showPhotoSetting(Activity mActivity, Fragment mFragment, String sort_order) {
        if (mFragment != null) {
            mCallBack = (CustomDialogUtils.MyDialog) mFragment;
        } else {
            mCallBack = (CustomDialogUtils.MyDialog) mActivity;
        }

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_photosetting, null, false);
        final Dialog dialog = new AlertDialog.Builder(mActivity, R.style.Dialog_No_border)
                .setView(view)
                .create();
        TextView photo_time = view.findViewById(R.id.photo_time);
        TextView photo_name = view.findViewById(R.id.photo_name);
        TextView photo_size = view.findViewById(R.id.photo_size);
        // Six tokens are recognized: time, name or size, each ascending (升序) or descending (降序).
        // Literals sit on the left of equals, so a null or unknown sort_order leaves all three
        // rows plain instead of throwing.
        if ("按时间升序".equals(sort_order) || "按时间降序".equals(sort_order)) {
            photo_time.setTextColor(0xff1092F0);
            if ("按时间升序".equals(sort_order)) {
                // Ascending passes descending=false and gets the jiant2 arrow; descending gets
                // jiant1.
                setTextArrow(mActivity,photo_time,false);
            } else if ("按时间降序".equals(sort_order)){
                setTextArrow(mActivity,photo_time,true);
            }

        } else if ("按名称升序".equals(sort_order) || "按名称降序".equals(sort_order)) {
            photo_name.setTextColor(0xff1092F0);
            if ("按名称升序".equals(sort_order)) {
                setTextArrow(mActivity, photo_name, false);
            } else if ("按名称降序".equals(sort_order)) {
                setTextArrow(mActivity, photo_name, true);
            }

        } else if ("按大小升序".equals(sort_order) || "按大小降序".equals(sort_order)) {
            photo_size.setTextColor(0xff1092F0);
            if ("按大小升序".equals(sort_order)) {
                setTextArrow(mActivity, photo_size, false);
            } else if ("按大小降序".equals(sort_order)) {
                setTextArrow(mActivity, photo_size, true);
            }

        }
        //按时间
        photo_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tapping the field already in use flips its direction, so 按时间升序 becomes 按时间降序 and
                // the reverse. Tapping time while name or size is active starts at 按时间升序. The two
                // inner checks exclude each other, so sure runs once.
                if ("按时间升序".equals(sort_order) || "按时间降序".equals(sort_order)) {
                    if ("按时间升序".equals(sort_order)) {
                        mCallBack.sure("按时间降序");
                    }
                    if ("按时间降序".equals(sort_order)) {
                        mCallBack.sure("按时间升序");
                    }

                } else {
                    mCallBack.sure("按时间升序");
                }
            }
        });
        //按名称
        photo_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same toggle for name: 按名称升序 and 按名称降序 swap, and any other current order gives
                // 按名称升序.
                if ("按名称升序".equals(sort_order) || "按名称降序".equals(sort_order)) {
                    if ("按名称升序".equals(sort_order)) {
                        mCallBack.sure("按名称降序");
                    }
                    if ("按名称降序".equals(sort_order)) {
                        mCallBack.sure("按名称升序");
                    }

                } else {
                    mCallBack.sure("按名称升序");
                }
            }
        });
        //按大小
        photo_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same toggle for size: 按大小升序 and 按大小降序 swap, and any other current order gives
                // 按大小升序.
                if ("按大小升序".equals(sort_order) || "按大小降序".equals(sort_order)) {
                    if ("按大小升序".equals(sort_order)) {
                        mCallBack.sure("按大小降序");
                    }
                    if ("按大小降序".equals(sort_order)) {
                        mCallBack.sure("按大小升序");
                    }

                } else {
                    mCallBack.sure("按大小升序");
                }
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing the background and then setting a transparent one leaves no dialog frame
            // behind the layout.
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle);

            Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (defaultDisplay.getWidth() * 0.90f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Shared by all three dialogs and overwritten on each show call. Listeners read it when
     * clicked, not when created, so they reach whichever receiver was set last. It keeps a
     * reference to that activity or fragment after the dialog closes.
     */
    public static MyDialog mCallBack;

    /**
     * Implemented by the activity or fragment that opens a dialog. sure gets an empty string from
     * the notice and save dialogs, and the new sort token from the photo picker; cancel always
     * gets 0 here.
     */
    public interface MyDialog {
        void sure(String title);

        void cancel(int which);
    }

    /**
     * Places the arrow as the right-hand compound drawable. Bounds must be set first, because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a drawable
     * without bounds.
     */
    static void setTextArrow(Activity mActivity, TextView textView, boolean descending) {
        Drawable drawable;
        if (descending) {
            drawable = mActivity.getResources().getDrawable(R.mipmap.jiant1);
        } else {
            drawable = mActivity.getResources().getDrawable(R.mipmap.jiant2);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
