/*
 * Wraps a UnifiedBannerView for one Activity: loadAd builds the view and starts the request, and
 * the SDK callbacks are forwarded to a BannerAdListener, with exposures and clicks also passed to
 * PutDataUtils. The expected order is initViewGroup, then loadAd, then showAd after onADSuccess;
 * closing the banner removes it from the container.
 */
package com.velvolia.adlibrary.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.velvolia.adlibrary.https.PutDataUtils;
import com.velvolia.adlibrary.listener.BannerAdListener;
import com.velvolia.adlibrary.sdkinit.SDKAdBuild;
import com.velvolia.adlibrary.sdkutil.LogTools;

/**
 * 横幅广告（广点通）
 */
public class BannerAdCompat {

    private final Activity activity;
    /**
     * Optional; without it showAd does nothing and a closed banner is not removed from any view.
     */
    private ViewGroup container;
    private UnifiedBannerView bannerView;

    public BannerAdCompat(Activity activity) {
        this.activity = activity;
    }

    /**
     * 广告展示的容器
     */
    public void initViewGroup(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    /**
     * 加载横幅广告，结果回调到 listener
     */
    public void loadAd(final BannerAdListener listener) {
        // Each call builds a new view and replaces the field; onADClosed reads the field when it
        // runs, so it removes whichever view was built last.
        bannerView = new UnifiedBannerView(activity, SDKAdBuild.gdtBannerPosId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogTools.d("banner onNoAD:" + adError.getErrorCode() + "---message:" + adError.getErrorMsg());
                // The SDK's error code and message are passed through unchanged.
                listener.onADError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                listener.onADSuccess();
            }

            @Override
            public void onADExposure() {
                PutDataUtils.putData(activity, false, SDKAdBuild.gdt);
            }

            @Override
            public void onADClicked() {
                PutDataUtils.putData(activity, true, SDKAdBuild.gdt);
                listener.onADclick();
            }

            @Override
            public void onADClosed() {
                if (container != null) {
                    container.removeView(bannerView);
                }
                listener.onADDismiss();
            }
        });
        bannerView.loadAD();
    }

    /**
     * 把加载好的横幅放进容器
     */
    public void showAd() {
        if (bannerView != null && container != null) {
            // Clearing first means a repeated showAd does not try to add a view that already has
            // this parent; anything else in the container is removed too.
            container.removeAllViews();
            container.addView(bannerView);
        }
    }
}
