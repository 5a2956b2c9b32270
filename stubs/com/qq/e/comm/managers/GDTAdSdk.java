// Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which is not served: only the members the app uses.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

/**
 * SDK 初始化。替身没有广告服务可连，只记下初始化。
 */
public class GDTAdSdk {

    public static void init(Context context, String appId) {
        Log.i("GDTAdSdk", "stand-in init, appId=" + appId + ", no ad service");
    }
}
