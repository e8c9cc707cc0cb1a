/*
 * Stand-in for the Weibo SDK's UsersAPI: fetches a user's profile JSON over HTTP from the service's
 * address, the system property "weibo.api.base" (default https://api.weibo.com/2).
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UsersAPI {

    private final String mAppKey;
    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /**
     * Answers on the main thread: onComplete with the profile JSON, else onWeiboException with
     * the error body.
     */
    public void show(final long uid, final RequestListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = System.getProperty("weibo.api.base", "https://api.weibo.com/2") + "/users/show.json?uid="
                        + uid + "&source=" + Uri.encode(mAppKey) + "&access_token=" + Uri.encode(mAccessToken.getToken());
                String body;
                boolean ok;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                    body = read(ok ? conn.getInputStream() : conn.getErrorStream());
                } catch (Exception e) {
                    ok = false;
                    body = String.valueOf(e.getMessage());
                }
                final boolean success = ok;
                final String response = body;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (success) {
                            listener.onComplete(response);
                        } else {
                            // The real SDK reports an HTTP error as a WeiboHttpException that
                            // keeps the status code; here only the body travels, or the
                            // exception's message, which is "null" when it has none.
                            listener.onWeiboException(new WeiboException(response));
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
