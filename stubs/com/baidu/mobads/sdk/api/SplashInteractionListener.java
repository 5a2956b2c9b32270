// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api.*), which is not served: only the members the app uses.
package com.baidu.mobads.sdk.api;

/**
 * 开屏广告回调
 */
public interface SplashInteractionListener {

    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onLpClosed();
}
