/*
 * Sets up ErrorToast with the application context when the process starts.
 */
package com.renvirio.transfer;

import android.app.Application;

import com.renvirio.transfer.util.ErrorToast;

public class TransferApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorToast.init(this);
    }
}
