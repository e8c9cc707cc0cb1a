package com.renvirio.transfer.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renvirio.transfer.util.FileUtils;
import com.renvirio.transfer.util.LogUtils;

import java.util.ArrayList;

public class ShareQQManager {

    private static ShareQQManager sInstance;
    private Context mContext;

    private Tencent mTencent;

    private ShareQQManager() {
    }

    private ShareQQManager(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance(GetTencentUserInfo.APP_ID, context);
    }

    public static ShareQQManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ShareSinaManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareQQManager(context);
                }
            }
        }
        // Shares start from the screen that asks now, not from the one that came first.
        sInstance.mContext = context;
        return sInstance;
    }

    public void shareToQQ(String title, String summary, Bitmap icon, String targetUrl,
            boolean shareToQZone) {
        Bundle params = new Bundle();
        if (shareToQZone) {
            params.putInt("req_type", 0);
        } else {
            params.putInt("req_type", 1);
        }
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);

        String iconPath = FileUtils.createDefaultTempPath(mContext);
        if (FileUtils.saveImage(mContext, iconPath, icon)) {
            if (shareToQZone) {
                ArrayList<String> images = new ArrayList<String>();
                images.add(iconPath);
                params.putStringArrayList("imageUrl", images);

                mTencent.shareToQzone((Activity) mContext, params, mListener);
            } else {
                params.putString("imageLocalUrl", iconPath);

                mTencent.shareToQQ((Activity) mContext, params, mListener);
            }
        } else {
            String iconUrl = "http://shp.qpic.cn/ma_icon/0/icon_42377118_1478519239/96";
            if (shareToQZone) {
                ArrayList<String> images = new ArrayList<String>();
                images.add(iconUrl);
                params.putStringArrayList("imageUrl", images);

                mTencent.shareToQzone((Activity) mContext, params, mListener);
            } else {
                params.putString("imageUrl", iconUrl);

                mTencent.shareToQQ((Activity) mContext, params, mListener);
            }
        }
    }

    private IUiListener mListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LogUtils.logd(response.toString());
        }

        @Override
        public void onError(UiError e) {
            LogUtils.loge(e.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtils.logd("onCancel: ");
        }
    };
}
