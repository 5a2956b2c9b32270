/*
 * Adapts the splash-ad callbacks of four ad SDKs to one set of four abstract events: success,
 * error, click and dismiss. A subclass implements those events and passes the matching listener
 * from a getter to the SDK that loads the ad. Each SDK listener also reports impressions and
 * clicks through PutDataUtils.putData, with false for a show and true for a click, tagged with
 * that SDK's SDKAdBuild constant. setActivity should run before a request: the activity feeds
 * those reports and the Kuaishou view, and the start time sets the minimum wait before an error is
 * reported for a missing GDT ad.
 */
package com.velvolia.adlibrary.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.velvolia.adlibrary.https.PutDataUtils;
import com.velvolia.adlibrary.sdkinit.SDKAdBuild;
import com.velvolia.adlibrary.sdkutil.LogTools;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告事件监听类
 */
@SuppressWarnings("ALL")
public abstract class SplashAdsListener {

    /**
     * Null until setActivity runs; every putData report and the Kuaishou getView call pass
     * whatever is stored here.
     */
    private Activity activity;
    // 广告倒计时剩余时间
    private long millisUntilFinished = 0;
    // 广告请求的开始时间
    private long fetchSplashADTime = 0;
    // 无广告时开屏页面的最小停留时间
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Bound to the main looper, so the delayed onNoAD error runs on the UI thread whatever thread
     * the SDK called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only when a Kuaishou ad loads; the subclass reads it through getADksView once
     * onADSuccess fires.
     */
    private View ksView;
    /**
     * Holds the last rendered TTAdNative splash ad so the subclass can fetch it with
     * getDefaultTTSplashAd and show it.
     */
    private CSJSplashAd defaultTTSplashAd;

    /**
     * 穿山甲开屏广告返回调用
     */
    private TTAdNative.CSJSplashAdListener ttAdListener = new TTAdNative.CSJSplashAdListener() {
        @Override
        public void onSplashLoadSuccess() {

        }

        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
            // Load failures reach onADError at once, with no minimum-stay delay as in the GDT
            // onNoAD path.
            onADError(csjAdError.getCode(), csjAdError.getMsg());
            LogTools.d("onNoAD:" + csjAdError.getCode() + "---message:" + csjAdError.getMsg());
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd splashAd) {
            // A null ad is dropped without any success or error event, so the subclass hears
            // nothing for this request.
            if (splashAd == null){
                return;
            }
            // Stored before onADSuccess so the subclass can call getDefaultTTSplashAd from inside
            // that callback.
            defaultTTSplashAd = splashAd;

            onADSuccess();
            // The show for this SDK is reported at render success, not at onSplashAdShow, which is
            // empty.
            PutDataUtils.putData(activity, false, SDKAdBuild.csj);

            // 设置广告展示回调监听
            splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    // 展示开屏时调用
                }

                @Override
                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    // 用户点击广告时调用 统计点击
                    onADclick();
                    // Reported after onADclick, the reverse of the GDT and Baidu click order.
                    PutDataUtils.putData(activity, true, SDKAdBuild.csj);
                }

                @Override
                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                    // 开屏已正常关闭或者用户关闭时调用
                    onADDismiss();
                }
            });
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd adInfo, CSJAdError csjAdError) {
            onADError(csjAdError.getCode(), csjAdError.getMsg());
            LogTools.d("onNoAD:" + csjAdError.getCode() + "---message:" + csjAdError.getMsg());
        }
    };

    /**
     * 广点通广告监听
     */
    private SplashADListener gdtADListener = new SplashADListener() {
        @Override
        public void onADClicked() {
            PutDataUtils.putData(activity, true, SDKAdBuild.gdt);
            // 用户点击广告时调用 统计点击
            onADclick();
            LogTools.d("onADClickedonADClicked");
        }

        @Override
        public void onADDismissed() {
            // 开屏已正常关闭或者用户关闭时调用
            LogTools.d("onADDismissedonADDismissed");
            onADDismiss();
            // Clears the countdown recorded by onADTick once the ad has closed.
            millisUntilFinished = 0;
        }

        @Override
        public void onADExposure() {
            // 开屏广告已展示时调用 统计展示
            PutDataUtils.putData(activity, false, SDKAdBuild.gdt);
            LogTools.d("onADExposureonADExposure");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            LogTools.d("onADLoadedonADLoaded");
            // Success fires on load; the show itself is reported separately in onADExposure.
            onADSuccess();
        }

        @Override
        public void onADPresent() {
            LogTools.d("onADPresentonADPresent");
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            // 倒计时回调,记录广告剩余时间
            LogTools.d("onADTick:" + millisUntilFinished);
            // The outer-class qualifier is needed because the parameter has the same name as the
            // field.
            SplashAdsListener.this.millisUntilFinished = millisUntilFinished;
        }

        @Override
        public void onNoAD(final AdError adError) {
            // 拉取或渲染后无广告
            LogTools.d("onNoAD:" + adError.getErrorCode() + "---message:" + adError.getErrorMsg());
            /**
             * 无广告时至少停留 minSplashTimeWhenNoAD 后再回调失败
             * */
            long elapsedMills  = System.currentTimeMillis() - fetchSplashADTime;
            // With minSplashTimeWhenNoAD at 2000, 500 ms elapsed gives a delay of 1500, and 2500
            // ms elapsed gives 0. If setActivity never ran, fetchSplashADTime stays 0, the elapsed
            // time is huge and the delay is 0.
            long shouldDelayMills = elapsedMills >minSplashTimeWhenNoAD ?0 : minSplashTimeWhenNoAD - elapsedMills;//距最小停留时间还需等待的时长
            // adError is declared final so this Runnable can capture it and forward its code and
            // message after the wait.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onADError(adError.getErrorCode(), adError.getErrorMsg());
                }
            },shouldDelayMills);
        }
    };

    /**
     * 百度广告监听
     */
    private SplashInteractionListener bdADListener = new SplashInteractionListener() {
        @Override
        public void onADLoaded() {
            onADSuccess();
            LogTools.d("onADLoaded");
        }

        @Override
        public void onAdCacheSuccess() {
            LogTools.d("onAdCacheSuccess");
        }

        @Override
        public void onAdCacheFailed() {
            LogTools.d("onAdCacheFailed");
        }

        @Override
        public void onAdPresent() {
            PutDataUtils.putData(activity, false, SDKAdBuild.baidu);
            LogTools.d("onAdPresent");
        }

        @Override
        public void onAdClick() {
            PutDataUtils.putData(activity, true, SDKAdBuild.baidu);
            onADclick();
            LogTools.d("onAdClick");
        }

        @Override
        public void onAdDismissed() {
            onADDismiss();
            LogTools.d("onAdDismissed");
        }

        @Override
        public void onAdFailed(String s) {
            LogTools.d("onAdFailed"+s);
            // The Baidu failure callback gives only a message, so the code passed on is the fixed
            // value 1.
            onADError(1, s);
        }

        @Override
        public void onLpClosed() {
            // A landing-page close also ends in onADDismiss, so a subclass can get this event from
            // both onAdDismissed and onLpClosed.
            onADDismiss();
            LogTools.d("lp页面关闭");
        }
    };

    /**
     * 快手广告屏监听
     */
    private KsLoadManager.SplashScreenAdListener ksADListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int i, String s) {
            LogTools.d("onError");
            // The SDK message is passed on with a fixed prefix, so the subclass gets the prefixed
            // text, not the raw one.
            onADError(i, "开屏广告请求失败" + s);
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
            // A null ad returns before any view is built, so ksView keeps its previous value and
            // no event fires.
            if (ksSplashScreenAd == null){
                return;
            }
            LogTools.d("onSplashScreenAdLoad:开屏数据返回成功");
            // getView uses the stored activity, so setActivity must have run first; the returned
            // view is kept for getADksView.
            ksView = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdShowError(int code, String extra) {
                    LogTools.d("onAdShowError:开屏广告点击" + code + " extra " + extra);
                    onADError(code, extra);
                }

                @Override
                public void onAdShowStart() {
                    PutDataUtils.putData(activity, false, SDKAdBuild.kuaishou);
                    LogTools.d("onAdShowStart:开屏广告显示开始");
                }

                @Override
                public void onAdShowEnd() {
                    LogTools.d("onAdShowEnd:开屏广告显示结束");
                    onADDismiss();
                }

                @Override
                public void onAdClicked() {
                    onADclick();
                    PutDataUtils.putData(activity, true, SDKAdBuild.kuaishou);
                    LogTools.d("onError:开屏广告点击");
                }

                @Override
                public void onSkippedAd() {
                    LogTools.d("onSkippedAd:用户跳过开屏广告");
                    onADDismiss();
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    LogTools.d("onDownloadTipsDialogShow:开屏广告显示下载合规弹窗");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    LogTools.d("onDownloadTipsDialogDismiss:开屏广告关闭下载合规弹窗");
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                    LogTools.d("onDownloadTipsDialogCancel:开屏广告取消下载合规弹窗");
                }
            });
            // Fires only after ksView has been assigned, so getADksView returns the new view
            // inside onADSuccess.
            onADSuccess();
        }

        @Override
        public void onRequestResult(int i) {
            LogTools.d("onRequestResult:开屏广告广告填充" + i);
        }
    };

    /**
     * Returns null until a Kuaishou ad has loaded in this instance.
     */
    public View getADksView() {
        return ksView;
    }

    /**
     * Each getter returns the same field instance on every call, so state such as ksView stays on
     * this object.
     */
    public KsLoadManager.SplashScreenAdListener getKSAdListener() {
        return ksADListener;
    }

    public SplashInteractionListener getBDAdListener() {
        return bdADListener;
    }

    public SplashADListener getGDTAdListener() {
        return gdtADListener;
    }

    public TTAdNative.CSJSplashAdListener getTtAdsListener() {
        return ttAdListener;
    }

    /**
     * Null until a TTAdNative ad has rendered.
     */
    public CSJSplashAd getDefaultTTSplashAd(){
        return defaultTTSplashAd;
    }

    /**
     * 开屏广告点击事件
     */
    public abstract void onADclick();

    /**
     *  开屏广告返回成功
     */
    public abstract void onADSuccess();

    /**
     *  开屏广告返回失败
     */
    public abstract void onADError(int code, String message);

    /**
     * 开屏广告关闭调用
     */
    public abstract void onADDismiss();
    /**
     * 设置用于上报统计和展示广告的 activity
     */
    public void setActivity(Activity activity) {
        // Call before starting a request so that callbacks report with a non-null activity; the
        // request's start time is taken here too, for the minimum stay when there is no ad.
        this.activity = activity;
        fetchSplashADTime = System.currentTimeMillis();
    }
}
