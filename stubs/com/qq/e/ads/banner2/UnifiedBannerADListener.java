// Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which is not served: only the members the app uses.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * 横幅广告回调
 */
public interface UnifiedBannerADListener {

    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
