/*
 * Sets up process-wide state when the app starts: it keeps the application context for
 * getAppContext, initializes the ad SDK and helper utilities, picks the storage root in
 * Constants.filepath by API level, and installs two listeners. A shake finishes each activity in
 * activities and exits the process when the close_app preference is 1. Turning the screen off
 * sends the user to the home screen when close_app2 is 1. Both preferences are read on every
 * event, so changing them takes effect without a restart.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fendetix.files.base.Constants;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.SensorManagerHelper;
import com.velvolia.adlibrary.sdkinit.SdkManager;

import java.util.ArrayList;

import update.UpdateAppUtils;

public class MyApplication extends Application {
    /**
     * Shared static list; this class only reads it, so the shake exit finishes only the activities
     * that have been added to it.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Null until onCreate runs; getAppContext returns it.
     */
    private static Context context;

    public static Context getAppContext() {
        return MyApplication.context;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
        SdkManager.getInstance(this).initSDKAd();

        // 初始化工具类
        AppContextUtil.init(this);
        UpdateAppUtils.init(this);

        // API 30 and later use the public Pictures directory and API 29 the app's own external
        // files directory. Below 29 the external storage root is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                Constants.filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/FileProtect/";
            }
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
                // Index 0 of getExternalFilesDirs is the primary external storage; like the other
                // branches, the path ends with a slash, which HomeFragment relies on when
                // appending names.
                Constants.filepath= ContextCompat.getExternalFilesDirs(this,null)[0].getAbsolutePath() + "/FileProtect/";
            }
        }else {
            Constants.filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FileProtect/";
        }

        //全局监听手机摇一摇
        new SensorManagerHelper(this).setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override public void onShake() {
                if (1 == getSharedPreferences("close_app", MODE_PRIVATE).getInt("close_app", 0)) {
                    //结束所有记录的Activity
                    if (activities != null) for (Activity activity : activities) activity.finish();
                    //结束进程
                    System.exit(0);
                }
            }
        });

        //注册广播
        registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }


    /**
     * Set in a field initializer, so it exists before onCreate registers it; with only the
     * screen-off filter registered, the other two cases are not reached through this registration.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored before the switch.
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    LogTools.e("ACTION_SCREEN_ON===屏幕开启，变亮");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    if (1 == getSharedPreferences("close_app2", MODE_PRIVATE).getInt("close_app2", 0)) {
                        Intent intent2 = new Intent();
                        intent2.setAction("android.intent.action.MAIN");
                        intent2.addCategory("android.intent.category.HOME");
                        // FLAG_ACTIVITY_NEW_TASK is required because the home screen is started
                        // from the application context rather than from an activity.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent2);
                    }
                    LogTools.e("ACTION_SCREEN_OFF===屏幕关闭，变暗");
                    break;
                case Intent.ACTION_USER_PRESENT:
                    LogTools.e("ACTION_USER_PRESENT===解锁成功");
                    break;
            }
        }
    };

}
