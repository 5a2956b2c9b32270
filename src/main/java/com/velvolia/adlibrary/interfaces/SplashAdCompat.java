/*
 * Fetches a splash ad without showing it, then places it in a container when showAd is called. The
 * SplashAdsListener supplies the SDK callback object and is told the Activity first; the timeout
 * is passed straight to the SDK.
 */
package com.velvolia.adlibrary.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.velvolia.adlibrary.listener.SplashAdsListener;
import com.velvolia.adlibrary.sdkinit.SDKAdBuild;

/**
 * 开屏广告（广点通）
 */
public class SplashAdCompat {

    private final Activity activity;
    private ViewGroup container;
    private SplashAD splashAD;

    public SplashAdCompat(Activity activity) {
        this.activity = activity;
    }

    /**
     * 广告展示的容器
     */
    public void initViewGroup(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    /**
     * 拉取开屏广告，结果回调到 listener
     */
    public void loadAd(int timeout, SplashAdsListener listener) {
        // The listener gets the Activity before its SDK callback object is requested.
        listener.setActivity(activity);
        splashAD = new SplashAD(activity, SDKAdBuild.gdtSplashPosId, listener.getGDTAdListener(), timeout);
        // Fetch only; nothing appears until showAd is called with a container set.
        splashAD.fetchAdOnly();
    }

    /**
     * 在容器里展示拉取到的广告
     */
    public void showAd() {
        if (splashAD != null && container != null) {
            splashAD.showAd(container);
        }
    }
}
