// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.*), which is not served: only the members the app uses.
package com.kwad.sdk.api;

/**
 * 广告加载器；这里只有开屏广告的回调
 */
public interface KsLoadManager {

    interface SplashScreenAdListener {

        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);

        void onRequestResult(int adNumber);
    }
}
