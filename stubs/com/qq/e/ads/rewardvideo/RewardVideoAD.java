// Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which is not served: every request is answered "no ad".
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * 激励视频广告。加载的结果（这里总是无广告）稍后在主线程回调 onError。
 */
public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(5004, "没有广告"));
            }
        });
    }

    /**
     * 播放已加载的视频。没有视频被加载过，所以没有可播放的。
     */
    public void showAD(Activity activity) {
    }
}
