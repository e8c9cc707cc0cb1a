/*
 * Stand-in for the QQ SDK's QQToken: the app id, access token and openid of a signed-in user.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String mAppId;
    private final String mAccessToken;
    private final String mOpenId;

    public QQToken(String appId, String accessToken, String openId) {
        mAppId = appId;
        mAccessToken = accessToken;
        mOpenId = openId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }
}
