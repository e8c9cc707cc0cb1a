/*
 * A process-wide toast helper that holds the application context, so showing a message needs no
 * activity.
 */
package com.renvirio.transfer.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages as toasts. The application hands it its context at start.
 */
public class ErrorToast {

    private static ErrorToast sInstance;

    private Context mContext;

    private ErrorToast(Context context) {
        // Only the application context is kept, so the singleton never keeps a screen alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        // Each call replaces the instance; getInstance returns null until this has run once.
        sInstance = new ErrorToast(context);
    }

    public static ErrorToast getInstance() {
        return sInstance;
    }

    public void showErrorMessage(int resId) {
        showErrorMessage(mContext.getString(resId));
    }

    public void showErrorMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
