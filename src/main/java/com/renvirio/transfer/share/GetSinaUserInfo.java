package com.renvirio.transfer.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.renvirio.transfer.R;
import com.renvirio.transfer.model.ModelFactory;
import com.renvirio.transfer.model.User;
import com.renvirio.transfer.model.WeiboUser;
import com.renvirio.transfer.util.ErrorToast;

public class GetSinaUserInfo extends Activity {

    public static final String SINA_CONSUMER_KEY = "YOUR_SINA_APP_KEY";

    public static final String SINA_REDIRECT_URL = "http://www.weibo.com";

    public static final String SCOPE = "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,invitation_write";

    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;

    public static Oauth2AccessToken mAccessToken;

    private UsersAPI mUsersAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAuthInfo = new AuthInfo(this, SINA_CONSUMER_KEY, SINA_REDIRECT_URL, SCOPE);

        startSSo();
    }

    public void startSSo() {
        mSsoHandler = new SsoHandler(GetSinaUserInfo.this, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                mUsersAPI = new UsersAPI(GetSinaUserInfo.this, SINA_CONSUMER_KEY, mAccessToken);

                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, mListener);

                AccessTokenKeeper.writeAccessToken(GetSinaUserInfo.this, mAccessToken);
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                ErrorToast.getInstance().showErrorMessage(message);

                GetSinaUserInfo.this.finish();
            }
        }

        @Override
        public void onCancel() {
            GetSinaUserInfo.this.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ErrorToast.getInstance().showErrorMessage("Auth exception : " + e.getMessage());

            GetSinaUserInfo.this.finish();
        }
    }

    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            User user = ModelFactory.getInstance().create(response, WeiboUser.class);
            user.setToken(mAccessToken.getToken());
            setResult(RESULT_OK, new Intent().putExtra("user", user));

            GetSinaUserInfo.this.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            ErrorToast.getInstance().showErrorMessage(info.toString());

            finish();
        }
    };
}
