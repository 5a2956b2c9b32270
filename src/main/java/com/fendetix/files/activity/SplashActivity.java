/*
 * Shows a full-screen splash screen and then hands off to the next screen. On first launch it
 * shows a consent dialog. Otherwise, and after the user accepts, it loads a splash ad. Every path
 * ends in next(), which picks the main screen, a calculator screen or a gesture lock based on
 * stored passwords. The canJump flag makes navigation wait until the activity is in front: onPause
 * clears it, onResume sets it, and next() either navigates or only sets the flag.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.LogTools;
import com.velvolia.adlibrary.interfaces.SplashAdCompat;
import com.velvolia.adlibrary.listener.SplashAdsListener;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    private ViewGroup mSplashContainer;
    /**
     * 是否允许跳转
     */
    public boolean canJump = false;
    /**
     * Read once in onCreate. False leads to the consent dialog and true goes straight to the
     * splash ad. It is written back through putFirst_app only after the user taps the confirm
     * button.
     */
    private boolean first_app = false;

    /**
     * Immersive sticky mode is used from KitKat on, and low-profile mode before it.
     */
    private void hideSystemUI() {
        int uiFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE;
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(uiFlags);
        // Calling hideSystemUI from the listener replaces this listener rather than adding another
        // one, so the flags are reapplied each time the system bars reappear.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUI();
            }
        });


        // From Android P on, the layout may extend into the short-edge display cutout, so the
        // splash covers the notch area too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

    }

    /**
     * The dialog can't be dismissed by back or an outside touch, so the user must choose cancel,
     * which finishes the activity, or confirm.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_new_app, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this, R.style.Dialog_No_border).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_xieyi = view.findViewById(R.id.tv_xieyi);
        TextView tv_zhengce = view.findViewById(R.id.tv_zhengce);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // WebXieYiActivity maps type 1 to the user agreement and any other value to the
                // privacy policy.
                bundle.putInt("type", 1);
                IntentUtils.getInstance().openActivity(SplashActivity.this, WebXieYiActivity.class, bundle);
            }
        });
        tv_zhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                IntentUtils.getInstance().openActivity(SplashActivity.this, WebXieYiActivity.class, bundle);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        // SDKs are initialised first, before the delayed steps below run.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyApplication) getApplication()).initSDKs();
                // Runs on the Timer's background thread 800 ms after the tap, and only then
                // records that consent was given.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        ConstansUtils.putFirst_app(SplashActivity.this);
                        dialog.dismiss();

                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 800);

                // Example: when getintSdk returns false, no ad is loaded and next() runs on the UI
                // thread 2500 ms after the tap. Otherwise showSplash starts 3000 ms after the tap.
                if (!ConstansUtils.getintSdk(SplashActivity.this)) {
                    LogTools.e("initSdk_type===false");
                    TimerTask task1 = new TimerTask() {
                        @Override
                        public void run() {
                            // canJump 只在主线程读写，与 onPause、onResume 不会交错
                            runOnUiThread(() -> next());
                        }
                    };
                    Timer timer1 = new Timer();
                    timer1.schedule(task1, 2500);
                } else {
                    LogTools.e("initSdk_type===true");

                    TimerTask task3 = new TimerTask() {
                        @Override
                        public void run() {
                            showSplash();
                        }
                    };
                    Timer timer3 = new Timer();
                    timer3.schedule(task3, 3000);
                }
            }
        });
        // The window attributes are adjusted after show() so they apply to the shown dialog.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.PictureThemeDialogWindowStyle);
            Display d = SplashActivity.this.getWindowManager().getDefaultDisplay();
            // The dialog is 90% of the display width, for example 1080 px gives 972 px.
            layoutParams.width = (int) (d.getWidth() * 0.9f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * hideSystemUI runs before setContentView so the layout is laid out full screen from the
     * start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUI();
        setContentView(R.layout.activity_splash);
        MyApplication.activities.add(this);
        mSplashContainer = findViewById(R.id.splash_container);

        first_app = ConstansUtils.getFirst_app(SplashActivity.this);

        if (!first_app) {
            showDialog();
        } else {
            showSplash();
        }

    }

    /**
     * Loads a splash ad into mSplashContainer. When the ad is dismissed, next() runs directly. On
     * an error the container is emptied and next() runs on the UI thread after 1500 ms.
     */
    private void showSplash() {
        SplashAdCompat splashAdCompat = new SplashAdCompat(this);
        splashAdCompat.initViewGroup(mSplashContainer);
        splashAdCompat.loadAd(5000, new SplashAdsListener() {

            @Override
            public void onADError(int code, String msg) {
                LogTools.e("onADError===" + code + msg);
                mSplashContainer.removeAllViews();
                TimerTask task1 = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> next());
                    }
                };
                Timer timer1 = new Timer();
                timer1.schedule(task1, 1500);
            }

            @Override
            public void onADSuccess() {
                splashAdCompat.showAd();
            }

            @Override
            public void onADDismiss() {
                next();
            }

            @Override
            public void onADclick() {
            }

        });
    }

    /**
     * Clearing the flag here means an ad dismissal while the activity is in the background does
     * not navigate. next() then only sets the flag, and the following onResume navigates.
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * On the first resume canJump is false, so nothing happens and the flag becomes true. It is
     * only true on entry when next() ran while paused, and then this call completes the
     * navigation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();

        }
        canJump = true;
    }


    /**
     * With neither password stored it opens IndexActivity. A number password takes priority and
     * opens CalculatorAct. Otherwise the picture password opens StandardGestureLockActivity. Both
     * lock screens get intent 0, the unlock-on-launch mode.
     */
    private void next() {
        if (canJump) {
            String numberpassword = ConstansUtils.getPassword(this, "numberpassword");
            String picturepassword = ConstansUtils.getPassword(this, "picturepassword");
            LogTools.e("numberpassword set==" + !TextUtils.isEmpty(numberpassword) + "picturepassword set==" + !TextUtils.isEmpty(picturepassword));
            if (TextUtils.isEmpty(numberpassword) && TextUtils.isEmpty(picturepassword)) {
                IntentUtils.getInstance().openActivity(SplashActivity.this, IndexActivity.class);
                finish();
            } else {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(numberpassword)) {
                    bundle.putInt("intent", 0);
                    IntentUtils.getInstance().openActivity(SplashActivity.this, CalculatorAct.class, bundle);
                    finish();
                } else if (!TextUtils.isEmpty(picturepassword)) {
                    bundle.putInt("intent", 0);
                    IntentUtils.getInstance().openActivity(SplashActivity.this, StandardGestureLockActivity.class, bundle);
                    finish();
                }
            }

        } else {
            canJump = true;
        }


    }

    /**
     * Removes the instance from the shared activity list that onCreate added it to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);
    }
}
