package com.renvirio.transfer.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class ShareSinaManager {

    private static ShareSinaManager sInstance;
    private Context mContext;

    private ShareSinaManager(Context context) {
        mContext = context;
    }

    public static ShareSinaManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ShareSinaManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareSinaManager(context);
                }
            }
        }
        // Shares start from the screen that asks now, not from the one that came first.
        sInstance.mContext = context;
        return sInstance;
    }

    public void shareToWeibo(String title, String text, Bitmap icon, String url) {
        Intent weiboIntent = new Intent(mContext, WBShareActivity.class);
        weiboIntent.putExtra("key_share_type", 2);
        weiboIntent.putExtra("share_content_title", title);
        weiboIntent.putExtra("share_content", text);
        weiboIntent.putExtra("share_icon", icon);
        weiboIntent.putExtra("share_content_url", url);
        mContext.startActivity(weiboIntent);
    }
}
