package com.velvolia.adlibrary.https;

import android.app.Activity;

import com.velvolia.adlibrary.sdkutil.LogTools;

/**
 * 广告展示和点击的统计上报。没有统计服务器，只打印出来。
 */
public class PutDataUtils {

    /**
     * @param isClick true 点击，false 展示
     * @param sdk     SDKAdBuild 里的SDK标识
     */
    public static void putData(Activity activity, boolean isClick, String sdk) {
        String page = activity == null ? "" : activity.getClass().getSimpleName();
        LogTools.d("统计" + (isClick ? "点击" : "展示") + " sdk=" + sdk + " page=" + page);
    }
}
