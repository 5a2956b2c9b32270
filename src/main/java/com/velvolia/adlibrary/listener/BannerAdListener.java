package com.velvolia.adlibrary.listener;

/**
 * 横幅广告事件监听
 */
public interface BannerAdListener {

    /**
     * 横幅广告点击
     */
    void onADclick();

    /**
     * 横幅广告加载成功，可以 showAd
     */
    void onADSuccess();

    /**
     * 横幅广告加载失败
     */
    void onADError(int code, String message);

    /**
     * 横幅广告关闭
     */
    void onADDismiss();
}
