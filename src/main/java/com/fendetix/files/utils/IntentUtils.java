/*
 * Starts activities from a given context, optionally with extras, through one shared instance
 * created on first use.
 */
package com.fendetix.files.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 封装startActivity等通用方法.
 */
public class IntentUtils {

    private static IntentUtils instance;

    private IntentUtils() {
    }

    /**
     * Created lazily and then reused for every later call.
     */
    public static IntentUtils getInstance() {
        if (instance == null) {
            instance = new IntentUtils();
        }
        return instance;
    }

    public void openActivity(Context packageContext, Class<?> cls) {
        openActivity(packageContext, cls, null);
    }

    /**
     * Puts newsId, replayId and flag as extras and adds FLAG_ACTIVITY_NEW_TASK, which lets ctx be
     * a context other than an Activity.
     */
    public <T> void startAimActivity(Context ctx, Class<T> cls, int newsId , int replayId, String flag) {
        Intent intent = new Intent();
        intent.putExtra("newsId", newsId);
        intent.putExtra("replayId", replayId);
        intent.putExtra("flag", flag);
        intent.setClass(ctx, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void openActivity(Context packageContext, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(packageContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        packageContext.startActivity(intent);
    }

    /**
     * Reuses the caller's intent and only sets its target class; a null intent starts nothing.
     */
    public void openActivityIntent(Context packageContext, Class<?> cls, Intent intent) {
        if (intent != null) {
            intent.setClass(packageContext, cls);
            packageContext.startActivity(intent);
        }
    }

    public void openActivityString(Context packageContext, Class<?> cls, String flag) {
        Intent intent = new Intent(packageContext, cls);
        intent.putExtra("flag", flag);
        intent.setClass(packageContext, cls);
        packageContext.startActivity(intent);
    }
}
