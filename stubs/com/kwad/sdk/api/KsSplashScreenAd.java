// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.*), which is not served: only the members the app uses.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * 加载好的开屏广告
 */
public interface KsSplashScreenAd {

    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onAdClicked();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
