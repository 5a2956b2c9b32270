// Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which is not served: only the members the app uses.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * 开屏广告回调
 */
public interface SplashADListener {

    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError adError);
}
