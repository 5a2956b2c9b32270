/*
 * Wraps android.util.Log so that every call logs under the shared tag sLogTag, and only while
 * sDebug is true.
 */
package com.fendetix.files.utils;

import android.util.Log;

/**
 * LogTools.java 打印信息
 */
public class LogTools {

    /**
     * Public and mutable; a change applies to every later log call.
     */
    public static String sLogTag = "打印信息";
    /**
     * Defaults to false, so nothing is logged until it is set.
     */
    public static boolean sDebug;

    public static void v(String message) {
        if (sDebug) {
            Log.v(sLogTag, message);
        }
    }

    public static void v(String message, Throwable t) {
        if (sDebug) {
            Log.v(sLogTag, message, t);
        }
    }

    public static void e(String message) {
        if (sDebug) {
            Log.e(sLogTag, message);
        }
    }

    public static void e(String message, Throwable t) {
        if (sDebug) {
            Log.e(sLogTag, message, t);
        }
    }

    public static void I(String message) {
        if (sDebug) {
            Log.i(sLogTag, message);
        }
    }

    public static void i(String message, Throwable t) {
        if (sDebug) {
            Log.i(sLogTag, message, t);
        }
    }

    public static void w(String message) {
        if (sDebug) {
            Log.w(sLogTag, message);
        }
    }

    public static void W(String message, Throwable t) {
        if (sDebug) {
            Log.w(sLogTag, message, t);
        }
    }

    public static void d(String message) {
        if (sDebug) {
            Log.d(sLogTag, message);
        }

    }

    public static void d(String message, Throwable t) {
        if (sDebug) {
            Log.d(sLogTag, message, t);
        }
    }
}
