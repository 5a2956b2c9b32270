// Stand-in for the ByteDance CSJ ad SDK (com.bytedance.sdk.openadsdk.*), which is not served: only the members the app uses.
package com.bytedance.sdk.openadsdk;

/**
 * 渲染好的开屏广告
 */
public interface CSJSplashAd {

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {

        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
