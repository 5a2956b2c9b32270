/*
 * Wraps a RewardVideoAD for one Activity: loadAd creates the ad and starts loading, and its SDK
 * callbacks are forwarded to a RewardVideoAdListener, with exposures and clicks also passed to
 * PutDataUtils. showAd plays the loaded video and should follow onADSuccess.
 */
package com.velvolia.adlibrary.interfaces;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.velvolia.adlibrary.https.PutDataUtils;
import com.velvolia.adlibrary.listener.RewardVideoAdListener;
import com.velvolia.adlibrary.sdkinit.SDKAdBuild;
import com.velvolia.adlibrary.sdkutil.LogTools;

import java.util.Map;

/**
 * 激励视频广告（广点通）
 */
public class RewardVideoCompat {

    private final Activity activity;
    private RewardVideoAD rewardVideoAD;

    public RewardVideoCompat(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加载激励视频，结果回调到 listener
     */
    public void loadAd(final RewardVideoAdListener listener) {
        // Each call replaces the previous ad object, so showAd plays the most recently loaded one.
        rewardVideoAD = new RewardVideoAD(activity, SDKAdBuild.gdtRewardPosId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                listener.onADSuccess();
            }

            @Override
            public void onADExpose() {
                PutDataUtils.putData(activity, false, SDKAdBuild.gdt);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map is ignored; the listener always receives true.
                listener.onADReward(true);
            }

            @Override
            public void onADClick() {
                PutDataUtils.putData(activity, true, SDKAdBuild.gdt);
                listener.onADclick();
            }

            @Override
            public void onADClose() {
                listener.onADDismiss();
            }

            @Override
            public void onError(AdError adError) {
                LogTools.d("reward onError:" + adError.getErrorCode() + "---message:" + adError.getErrorMsg());
                listener.onADError(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * 播放加载好的激励视频
     */
    public void showAd() {
        // Does nothing if loadAd has not been called yet.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD(activity);
        }
    }
}
