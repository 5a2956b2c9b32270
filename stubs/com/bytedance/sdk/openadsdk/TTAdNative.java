// Stand-in for the ByteDance CSJ ad SDK (com.bytedance.sdk.openadsdk.*), which is not served: only the members the app uses.
package com.bytedance.sdk.openadsdk;

/**
 * 广告加载器；这里只有开屏广告的回调
 */
public interface TTAdNative {

    interface CSJSplashAdListener {

        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
