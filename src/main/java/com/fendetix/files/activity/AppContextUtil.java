/*
 * Keeps one Context for the whole process: init stores it, and getInstance returns it or throws
 * NullPointerException with a message until init has run.
 */
package com.fendetix.files.activity;

import android.content.Context;

import java.util.Objects;

public class AppContextUtil  {

    private static Context sContext;

    private AppContextUtil() {
    }

    static public void init(Context context){
        sContext = context;
    }

    static public Context getInstance(){
        Objects.requireNonNull(sContext, "the context is null,please initPush AppContextUtil in Application first.");
        return sContext;
    }

}
