/*
 * The flags are checked on every call, so turning DebugConfig.sLogDebug on while the app runs
 * takes effect for the next line.
 */
package com.renvirio.transfer.util;

import android.util.Log;

/**
 * Logs under one tag, only while DebugConfig allows it.
 */
public class LogUtils {

    private static final String TAG = "transfer";

    /**
     * True when either DebugConfig.DEBUG or DebugConfig.sLogDebug is set.
     */
    private static boolean enabled() {
        return DebugConfig.DEBUG || DebugConfig.sLogDebug;
    }

    public static void logi(String message) {
        if (enabled()) {
            Log.i(TAG, message);
        }
    }

    public static void logd(String message) {
        if (enabled()) {
            Log.d(TAG, message);
        }
    }

    public static void loge(String message) {
        if (enabled()) {
            Log.e(TAG, message);
        }
    }
}
