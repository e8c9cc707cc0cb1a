/*
 * A share sheet that slides up from the bottom of the screen at full width and offers Weibo, two
 * WeChat targets, QQ, Qzone and a QR code screen. The constructor stores the share content in a
 * ShareMenuClickListener, onCreate inflates the layout and wires every option to onClick, and
 * onClick turns the tapped view's id into a SHARE_ code for that listener. The listener then calls
 * the matching share manager singleton with the stored content, or opens QrcodeActivity. Every
 * tap, including cancel, closes the dialog.
 */
package com.renvirio.transfer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvirio.transfer.QrcodeActivity;
import com.renvirio.transfer.R;
import com.renvirio.transfer.share.ShareQQManager;
import com.renvirio.transfer.share.ShareSinaManager;
import com.renvirio.transfer.share.ShareWeixinManager;

public class ShareMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Internal codes that carry a tapped option from onClick to ShareMenuClickListener. Their
     * values only need to be distinct and match the cases in both switches.
     */
    private static final int SHARE_WEIBO = 1;
    private static final int SHARE_WEIXIN_FRIENDS = 2;
    private static final int SHARE_WEIXIN = 3;
    private static final int SHARE_QQ = 4;
    private static final int SHARE_QZONE = 5;
    private static final int SHARE_QRCODE = 6;

    /**
     * Set once in the constructor and never replaced, so it is non-null whenever onClick runs.
     */
    private DialogItemListener mDialogItemListener;

    private TextView mSinaTv;
    private TextView mWeixinFriendsTv;
    private TextView mWeixinTv;
    private TextView mQqTv;
    private TextView mQzoneTv;
    private TextView mQrcodeTv;
    private TextView mCancelTv;

    public ShareMenuDialog(Context context, String title, String summary, Bitmap icon,
            String targetUrl) {
        super(context, R.style.Renvirio_Dialog);

        // The title, summary, icon and URL are captured here, so changing what is shared means
        // building a new dialog.
        mDialogItemListener = new ShareMenuClickListener(context, title, summary, icon, targetUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_share_menu);

        // Bottom gravity together with the MATCH_PARENT width set below makes the dialog span the
        // bottom edge. The changed params only take effect once passed back through setAttributes.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.Animation_WindowBubble);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Must follow setContentView, because findViewById only searches the inflated layout and
        // would return null before it.
        initViews();
    }

    private void initViews() {
        mSinaTv = (TextView) findViewById(R.id.tv_sina);
        mWeixinFriendsTv = (TextView) findViewById(R.id.tv_weixin_friends);
        mWeixinTv = (TextView) findViewById(R.id.tv_weixin);
        mQqTv = (TextView) findViewById(R.id.tv_qq);
        mQzoneTv = (TextView) findViewById(R.id.tv_qzone);
        mQrcodeTv = (TextView) findViewById(R.id.tv_qrcode);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);

        mSinaTv.setOnClickListener(this);
        mWeixinFriendsTv.setOnClickListener(this);
        mWeixinTv.setOnClickListener(this);
        mQqTv.setOnClickListener(this);
        mQzoneTv.setOnClickListener(this);
        mQrcodeTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_cancel has no case, so a cancel tap skips the listener and only reaches dismiss.
        switch (v.getId()) {
            case R.id.tv_sina:
                mDialogItemListener.onClick(SHARE_WEIBO);
                break;
            case R.id.tv_weixin_friends:
                mDialogItemListener.onClick(SHARE_WEIXIN_FRIENDS);
                break;
            case R.id.tv_weixin:
                mDialogItemListener.onClick(SHARE_WEIXIN);
                break;
            case R.id.tv_qq:
                mDialogItemListener.onClick(SHARE_QQ);
                break;
            case R.id.tv_qzone:
                mDialogItemListener.onClick(SHARE_QZONE);
                break;
            case R.id.tv_qrcode:
                mDialogItemListener.onClick(SHARE_QRCODE);
                break;
        }
        dismiss();
    }

    public interface DialogItemListener {

        public void onClick(int index);
    }

    /**
     * Static, so it keeps no reference to the dialog, only to the Context and content it was
     * given.
     */
    private static class ShareMenuClickListener implements DialogItemListener {

        private Context mContext;
        private String mTitle;
        private String mSummary;
        private Bitmap mIcon;
        private String mTargetUrl;

        ShareMenuClickListener(Context context, String title, String summary, Bitmap icon, String targetUrl) {
            mContext = context;
            mTitle = title;
            mSummary = summary;
            mIcon = icon;
            mTargetUrl = targetUrl;
        }

        @Override
        public void onClick(int index) {
            // An index with no case does nothing.
            switch (index) {
                case SHARE_WEIBO:
                    ShareSinaManager.getInstance(mContext).shareToWeibo(mTitle, mSummary, mIcon, mTargetUrl);
                    break;

                case SHARE_WEIXIN_FRIENDS:
                    // WeChat passes true for the friends option and false for the plain one. QQ
                    // uses the reverse, with false for QQ and true for Qzone.
                    ShareWeixinManager.getInstance(mContext).shareToWeixin(mTitle, mSummary, mIcon, mTargetUrl, true);
                    break;

                case SHARE_WEIXIN:
                    ShareWeixinManager.getInstance(mContext).shareToWeixin(mTitle, mSummary, mIcon, mTargetUrl, false);
                    break;

                case SHARE_QQ:
                    ShareQQManager.getInstance(mContext).shareToQQ(mTitle, mSummary, mIcon, mTargetUrl, false);
                    break;

                case SHARE_QZONE:
                    ShareQQManager.getInstance(mContext).shareToQQ(mTitle, mSummary, mIcon, mTargetUrl, true);
                    break;

                case SHARE_QRCODE:
                    // The QR code option ignores the stored share content and just starts
                    // QrcodeActivity from the stored Context.
                    Intent qrcodeIntent = new Intent(mContext, QrcodeActivity.class);
                    mContext.startActivity(qrcodeIntent);
                    break;
            }
        }
    }
}
