// Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which is not served: every request is answered "no ad".
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * 开屏广告。拉取的结果（这里总是无广告）像 SDK 一样稍后在主线程回调 onNoAD。
 */
public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /**
     * 只拉取广告，成功后由 showAd 展示
     */
    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "没有广告"));
            }
        });
    }

    /**
     * 展示已拉取的广告。没有广告被拉取过，所以没有可展示的。
     */
    public void showAd(ViewGroup container) {
    }
}
