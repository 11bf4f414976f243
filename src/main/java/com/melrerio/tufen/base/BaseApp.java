/*
 * Stores process-wide handles once at application start and installs CrashHandler. The static
 * getters return null or 0 until onCreate has run.
 */
package com.melrerio.tufen.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.melrerio.tufen.utils.CrashHandler;

public class BaseApp extends Application {
    private static Context appContext;
    private static Handler mHandler;
    private static long mMainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        CrashHandler.getInstance().init(getApplicationContext());
        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // one.
        mHandler = new Handler();
        mMainThreadId = android.os.Process.myTid();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }
}
