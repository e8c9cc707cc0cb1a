/*
 * Small Android helpers: reading the app version, converting dp to pixels, reading screen metrics,
 * and adding version, platform, language or store query parameters to a URL through one shared
 * appender.
 */
package com.renvirio.transfer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Utils {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an exception.
            return "";
        }
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getWindowRect(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static String appandVersionQuery(Context context, String url) {
        return appandQuery(url, "version", getAppVersion(context));
    }

    public static String appandPlatformQuery(Context context, String url) {
        return appandQuery(url, "platform", "android");
    }

    public static String appandLangQuery(Context context, String url) {
        return appandQuery(url, "lang", Locale.getDefault().getLanguage());
    }

    /**
     * Adds the package name of the store that installed the app, empty when there is none.
     */
    public static String appandStoreQuery(Context context, String url) {
        String store = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return appandQuery(url, "store", store == null ? "" : store);
    }

    private static String appandQuery(String url, String key, String value) {
        // Uses ? for the first parameter and & after that: "a/b" becomes "a/b?lang=en", then
        // "a/b?lang=en&version=1.0". Only the value is encoded, not the key or the URL.
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }
}
