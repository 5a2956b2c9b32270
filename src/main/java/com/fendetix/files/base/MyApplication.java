/*
 * Application subclass that sets up process-wide state. A static initializer registers event-bus
 * handlers by reflection. onCreate then stores the application context and, only when
 * ConstansUtils.getFirst_app returns true, initializes the ad SDK, the update helper, the photo
 * and video storage paths, a shake listener and a screen-off receiver. Both handlers read their
 * flags from private SharedPreferences each time they fire, so a changed flag applies without a
 * restart.
 */
package com.fendetix.files.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BusUtils;
import com.fendetix.files.R;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.SensorManagerHelper;
import com.velvolia.adlibrary.sdkinit.SdkManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import update.UpdateAppUtils;

public class MyApplication extends Application {

    /**
     * Holds the application context rather than an activity, and stays null until onCreate runs,
     * so getAppContext returns null before then.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Nothing in this class adds to this list; the shake handler finishes only the activities it
     * holds.
     */
    public static ArrayList<Activity> activities=new ArrayList<Activity>();
    public static Context getAppContext() {
        return MyApplication.context;
    }

    /**
     * utilcode 的总线插件只有 Gradle 版，@BusUtils.Bus 方法不会自动登记：应用启动时在这里登记一次
     * （标签、所在类、方法名）。
     */
    static {
        // Each row is a bus tag and the fully qualified class listening on it; one tag may serve
        // several classes, as the photo-list tag does here for a fragment and an activity.
        String[][] buses = {
                {"刷新照片列表", "com.fendetix.files.fragment.ImageFragment"},
                {"刷新照片列表", "com.fendetix.files.activity.HomeAct"},
                {"刷新视频列表", "com.fendetix.files.fragment.VideoFragment"},
                {"刷新网址列表", "com.fendetix.files.fragment.WangZhiFragment"},
                {"刷新密码", "com.fendetix.files.activity.SettingAct"},
                {"关闭密码选择页", "com.fendetix.files.activity.PasswordChooseAct"}};
        try {
            // registerBus4Test is not public, so it is looked up by its exact eight-parameter
            // signature; if the library's signature differs, getDeclaredMethod throws and the
            // catch below only logs it.
            Method registerBus = BusUtils.class.getDeclaredMethod("registerBus4Test", String.class, String.class,
                    String.class, String.class, String.class, boolean.class, String.class, int.class);
            registerBus.setAccessible(true);
            for (String[] bus : buses) {
                // Every row is registered against a method named noParamFun with empty parameter
                // strings, so each listed class must declare a method by that name.
                registerBus.invoke(null, bus[0], bus[1], "noParamFun", "", "", false, "MAIN", 0);
            }
        } catch (Exception e) {
            // A failure part-way leaves earlier rows registered and later ones not; nothing is
            // rethrown, so startup continues.
            LogTools.e("registerBus:" + e);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initSDK so anything reached during initialization sees a non-null
        // context through getAppContext.
        MyApplication.context = getApplicationContext();
        initSDK();
    }

    public void initSDK() {
        // When this stored flag is false, none of the storage paths, listeners or receiver exist
        // until initSDKs is called.
        if (ConstansUtils.getFirst_app(this)) {
            initApplication();
        }
    }

    /**
     * Runs the same setup as initSDK without checking the first-app flag.
     */
    public void initSDKs() {
        initApplication();
    }

    private void initApplication() {

        //初始化广告SDK
        boolean initSdk_type = SdkManager.getInstance(MyApplication.this).initSDKAd();
        ConstansUtils.putintSdk(this, initSdk_type);

        LogTools.e("initSdk_type===" + initSdk_type);

        UpdateAppUtils.init(this);

        // API 30 and later use public Pictures, API 29 uses app-specific external storage and older
        // levels use the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The two inner checks exclude each other, so on API 30 and above only the public
            // Pictures paths are set; on API 33, for example, filepath becomes the Pictures
            // directory followed by /FileProtect/.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Constants.filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/FileProtect/";
                Constants.videofilepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/VideoProtect/";
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // Index 0 of getExternalFilesDirs is the primary external volume; every branch
                // ends the paths in a slash so callers can append a file name directly.
                Constants.filepath = (ContextCompat.getExternalFilesDirs(this, null)[0].getAbsolutePath() + "/FileProtect/");
                Constants.videofilepath = (ContextCompat.getExternalFilesDirs(this, null)[0].getAbsolutePath() + "/VideoProtect/");
            }
        } else {
            Constants.filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FileProtect/";
            Constants.videofilepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoProtect/";
        }
        startShake();

        //屏幕开关的广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF); //屏幕灭屏广播
        // Registered on the application itself, so the receiver does not depend on any activity
        // being alive.
        registerReceiver(mBroadcastReceiver, filter);

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action returns early because a switch on a null String would throw
            // NullPointerException.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_ON :
                    LogTools.e("ACTION_SCREEN_ON===屏幕开启，变亮");
                    break;
                case Intent.ACTION_SCREEN_OFF :
                    SharedPreferences sharedPreferences2 = getSharedPreferences(Constants.CLOSE_APP2, MODE_PRIVATE); // 私有数据
                    // A missing value reads as 0, so going to the home screen on screen-off
                    // happens only after something stores 1.
                    int closeapp2 = sharedPreferences2.getInt(Constants.CLOSE_APP2, 0);
                    if (1 == closeapp2) {
                        Intent home = new Intent();
                        home.setAction(Intent.ACTION_MAIN);
                        home.addCategory(Intent.CATEGORY_HOME);
                        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a
                        // non-activity context; the home intent moves the app to the background
                        // rather than ending it.
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(home);
                    }
                    LogTools.e("ACTION_SCREEN_OFF===屏幕关闭，变暗");
                    break;
                case Intent.ACTION_USER_PRESENT :
                    LogTools.e("ACTION_USER_PRESENT===解锁成功");
                    break;
            }
        }
    };


    //摇一摇
    public void startShake() {
        SensorManagerHelper mSensorHelper = new SensorManagerHelper(this);
        mSensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            public void onShake() {
                SharedPreferences sharedPreferences = getSharedPreferences(Constants.CLOSE_APP, MODE_PRIVATE); // 私有数据
                // Read on every shake so the current setting applies; only the value 1 quits, and
                // a missing key defaults to 0.
                int closeapp = sharedPreferences.getInt(Constants.CLOSE_APP, 0);
                if (1 == closeapp) {
                    if (activities != null) {
                        for (Activity activity:activities) {
                            // Each tracked activity is finished first, then System.exit(0) ends
                            // the whole process, so activities absent from the list end only
                            // through the process exit.
                            activity.finish();
                        }
                    }
                    System.exit(0);
                }

            }
        });

    }


    /**
     * Get the full path of the directory in which we look for scripts.
     */
    public String getScriptDirPath(Context context) {
        // The key and its default come from string resources, and the stored value is resolved
        // relative to the external storage root, so a stored value of scripts yields that root
        // followed by /scripts.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String path = prefs.getString(context.getString(R.string.dir_path),
                context.getString(R.string.default_value_script_dir_path));
        return new File(Environment.getExternalStorageDirectory(), path).getPath();
    }

}
