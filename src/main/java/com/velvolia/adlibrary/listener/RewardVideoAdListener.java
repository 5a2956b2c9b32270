package com.velvolia.adlibrary.listener;

/**
 * 激励视频广告事件监听
 */
public interface RewardVideoAdListener {

    /**
     * 激励视频点击
     */
    void onADclick();

    /**
     * 激励视频加载成功，可以 showAd
     */
    void onADSuccess();

    /**
     * 激励视频加载失败
     */
    void onADError(int code, String message);

    /**
     * 激励视频关闭
     */
    void onADDismiss();

    /**
     * 获得奖励
     */
    void onADReward(boolean isReward);
}
