package com.melrerio.tufen.utils;

import android.util.Log;

import com.melrerio.tufen.base.BaseConst;

/**
 * Debug logging that is on only while BaseConst.DEBUG is set.
 */
public class LogUtils implements BaseConst {

    /**
     * When DEBUG is false the message is dropped, though the caller still builds it.
     */
    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
