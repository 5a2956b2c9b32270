/*
 * Writes ad-module debug messages to logcat under one shared tag.
 */
package com.velvolia.adlibrary.sdkutil;

import android.util.Log;

/**
 * 广告模块的打印信息
 */
public class LogTools {

    /**
     * Public and mutable, so every later message uses whatever tag was assigned last.
     */
    public static String sLogTag = "广告";

    public static void d(String message) {
        Log.d(sLogTag, message);
    }
}
