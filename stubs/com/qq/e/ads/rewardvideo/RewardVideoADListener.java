// Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which is not served: only the members the app uses.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 激励视频广告回调
 */
public interface RewardVideoADListener {

    void onADLoad();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onADClose();

    void onError(AdError adError);
}
