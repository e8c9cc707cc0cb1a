/*
 * Shares web page links to WeChat, either to a chat or to moments, through one process-wide
 * IWXAPI. The first getInstance call creates the API on the application context and registers the
 * app ID with the WeChat client. Later calls ignore their context and return the same manager.
 */
package com.renvirio.transfer.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWeixinManager {

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    private static final int THUMB_SIZE = 120;

    private static ShareWeixinManager sInstance;

    private IWXAPI mApi;

    private ShareWeixinManager(Context context) {
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WEIXIN_APP_ID, false);
        mApi.registerApp(WEIXIN_APP_ID);
    }

    public static ShareWeixinManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ShareWeixinManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareWeixinManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Shares a web page to WeChat moments when toTimeline is true, else to a chat.
     */
    public void shareToWeixin(String title, String summary, Bitmap icon, String url, boolean toTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = summary;
        // The icon is scaled to exactly 120 by 120 pixels with filtering, whatever its aspect
        // ratio, to serve as the thumbnail.
        message.setThumbImage(Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request its own transaction string, so a response can be
        // matched to the share that sent it.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mApi.sendReq(req);
    }
}
