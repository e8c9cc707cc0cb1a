/*
 * Stand-in for the QQ SDK's UserInfo: fetches the user-info JSON over HTTP from the service's
 * address, the system property "tencent.api.base" (default https://graph.qq.com).
 */
package com.tencent.connect;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    /**
     * Answers on the main thread: onComplete with the JSONObject, else onError.
     */
    public void getUserInfo(final IUiListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = System.getProperty("tencent.api.base", "https://graph.qq.com")
                        + "/user/get_user_info?access_token=" + Uri.encode(mToken.getAccessToken())
                        + "&oauth_consumer_key=" + Uri.encode(mToken.getAppId())
                        + "&openid=" + Uri.encode(mToken.getOpenId());
                Object result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = new JSONObject(read(conn.getInputStream()));
                    } else {
                        result = new UiError(code, conn.getResponseMessage(), read(conn.getErrorStream()));
                    }
                } catch (Exception e) {
                    result = new UiError(-1, e.getMessage(), null);
                }
                final Object answer = result;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (answer instanceof UiError) {
                            listener.onError((UiError) answer);
                        } else {
                            listener.onComplete(answer);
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
