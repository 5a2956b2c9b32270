/*
 * Keeps one lazily created SdkManager holding the application context and initialises the ad SDK
 * with SDKAdBuild.gdtAppId when initSDKAd is called.
 */
package com.velvolia.adlibrary.sdkinit;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.velvolia.adlibrary.sdkutil.LogTools;

/**
 * 广告SDK初始化
 */
public class SdkManager {

    private static SdkManager instance;
    private final Context context;

    private SdkManager(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronised so concurrent first calls create one instance; the context is used only by the
     * first call.
     */
    public static synchronized SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    /**
     * 初始化广点通，返回是否已初始化
     */
    public boolean initSDKAd() {
        GDTAdSdk.init(context, SDKAdBuild.gdtAppId);
        LogTools.d("广点通初始化完成");
        // Returns true regardless of how the init call went.
        return true;
    }
}
