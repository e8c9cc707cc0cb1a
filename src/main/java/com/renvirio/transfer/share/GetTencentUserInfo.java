package com.renvirio.transfer.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renvirio.transfer.model.ModelFactory;
import com.renvirio.transfer.model.QqUser;
import com.renvirio.transfer.model.User;
import com.renvirio.transfer.util.ErrorToast;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTencentUserInfo extends Activity {

    public static final String APP_ID = "YOUR_QQ_APP_ID";
    private static final String SCOPE = "all";

    private static Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTencent = Tencent.createInstance(APP_ID, this);

        startSSO();
    }

    private void startSSO() {
        if (mTencent.isSessionValid()) {
            mTencent.logout(this);
        }

        mTencent.login(this, SCOPE, loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10100: login request, 10102: appbar request, 10101: result ok
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }
        } else if (requestCode == 10102) {
            if (resultCode == 10101) {
                updateUserInfo();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                JSONObject jsonObject = (JSONObject) response;
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);

                    updateUserInfo();
                } else {
                    ErrorToast.getInstance().showErrorMessage("empty token");
                    GetTencentUserInfo.this.finish();
                }
            } catch (JSONException e) {
                ErrorToast.getInstance().showErrorMessage(e.getMessage());
                GetTencentUserInfo.this.finish();
            }
        }

        @Override
        public void onError(UiError e) {
            ErrorToast.getInstance().showErrorMessage("Auth exception : " + e.errorMessage);

            GetTencentUserInfo.this.finish();
        }

        @Override
        public void onCancel() {
            GetTencentUserInfo.this.finish();
        }
    };

    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    ErrorToast.getInstance().showErrorMessage(e.errorMessage);

                    GetTencentUserInfo.this.finish();
                }

                @Override
                public void onComplete(final Object response) {
                    User user = ModelFactory.getInstance().create(response.toString(),
                            QqUser.class);
                    user.setOpenid(mTencent.getOpenId());
                    user.setToken(mTencent.getAccessToken());
                    setResult(RESULT_OK, new Intent().putExtra("user", user));

                    GetTencentUserInfo.this.finish();
                }

                @Override
                public void onCancel() {
                    GetTencentUserInfo.this.finish();
                }
            };
            UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(listener);
        } else {
            ErrorToast.getInstance().showErrorMessage("session is not valid");
            finish();
        }
    }
}
