/*
 * Compares the app version with the one stored in private preferences on a background thread, then
 * opens StartActivity and finishes. isCurrentVersion reads Utils.getAppVersion and the stored
 * name. On a mismatch setVersion saves the current one, so the next launch matches. The task's
 * Boolean is true for a matching version and false when it had to be stored.
 */
package com.renvirio.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.renvirio.transfer.util.LogUtils;
import com.renvirio.transfer.util.Utils;

public class SplashActivity extends BaseActivity {

    private static final String VERSION_SP = "version_sp";
    private static final String VERSION_NAME = "version_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean ret = true;

                if (isCurrentVersion()) {
                    ret = true;
                } else {
                    setVersion();
                    ret = false;
                }

                return ret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread once the check is done; finishing keeps back from
                // returning to this screen.
                startActivity(new Intent().setClass(getApplicationContext(), StartActivity.class));
                finish();
            };

        }.execute();

    }

    private boolean isCurrentVersion() {
        boolean ret = true;

        String currenVersion = Utils.getAppVersion(this);
        LogUtils.logi("current version : " + currenVersion);

        String oldVersion = getVersion();
        LogUtils.logi("old version : " + oldVersion);

        if (currenVersion.equals(oldVersion)) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    private String getVersion() {
        SharedPreferences sp = getSharedPreferences(VERSION_SP, Context.MODE_PRIVATE);
        // This default is returned when no version has been stored yet.
        return sp.getString(VERSION_NAME, "");
    }

    private void setVersion() {
        SharedPreferences sp = getSharedPreferences(VERSION_SP, Context.MODE_PRIVATE);
        // commit writes synchronously, which doesn't hold up the UI because this runs in
        // doInBackground.
        sp.edit().putString(VERSION_NAME, Utils.getAppVersion(this)).commit();
    }

}
