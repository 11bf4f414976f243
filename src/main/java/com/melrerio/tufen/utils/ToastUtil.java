package com.melrerio.tufen.utils;

import android.widget.Toast;

import com.melrerio.tufen.base.BaseApp;

/**
 * Shows a short toast on the app context; a call from another thread is posted to the main one.
 */
public class ToastUtil {

    public static void showToast(final String msg) {
        // A toast needs a Looper thread, so other threads hand it to the main handler instead.
        if (android.os.Process.myTid() == BaseApp.getMainThreadId()) {
            Toast.makeText(BaseApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            BaseApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
