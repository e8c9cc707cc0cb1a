/*
 * Main screen. It hosts a TransferWebBrowserFragment under a title bar whose left button is either
 * a back arrow for page history or a message icon showing the unread system message count. The
 * right button opens a share, feedback and about menu. Both the fragment's listener and a receiver
 * for unread-count broadcasts call updateLeftButton, which stores the latest back state in
 * mCanGoback so clicks and badge refreshes agree. Notice intents, at launch or through
 * onNewIntent, are forwarded to the system message list.
 */
package com.renvirio.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvirio.transfer.dialog.ShareMenuDialog;
import com.renvirio.transfer.fragment.TransferWebBrowserFragment;
import com.renvirio.transfer.fragment.WebBrowserFragment;
import com.renvirio.transfer.model.MessageUnread;
import com.renvirio.transfer.util.ErrorToast;
import com.renvirio.transfer.util.Utils;
import com.renvirio.transfer.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {

    /**
     * Key of the intent extra; its presence triggers goNotice, and its int value picks the screen
     * to open.
     */
    public static final String NOTICE_TYPE = "notice_type";

    public static final int NOTICE_SYSTEM_MESSAGE = 0;

    /**
     * The app link that the share dialog and the QR code carry.
     */
    public static final String SHARE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.renvirio.transfer";

    private TransferWebBrowserFragment mTransferWebBrowserFragment;

    /**
     * Last back state given to updateLeftButton; false from the first call, which initTitleBar
     * makes during super.onCreate.
     */
    private boolean mCanGoback;

    /**
     * Time in ms of the last back press that showed the toast; it starts at zero, so the first
     * press always shows the toast.
     */
    private long mBackFirstTime;

    /**
     * The popup and the views below are built on the first menu open and reused after that.
     */
    private PopupWindow mPopup;
    private View mPopView;
    private TextView mMenuShareTv;
    private TextView mMenuFeedBackTv;
    private TextView mMenuAboutTv;

    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyPushMessageReceiver.start(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            mTransferWebBrowserFragment = new TransferWebBrowserFragment();
        } else {
            mTransferWebBrowserFragment = (TransferWebBrowserFragment) getFragmentManager().findFragmentById(R.id.container);
        }
        mTransferWebBrowserFragment.setUpdateListener(new WebBrowserFragment.UpdateListener() {

            @Override
            public void onTitleChanged(String title) {
                if (!TextUtils.isEmpty(title)) {
                    getTitleBar().setTitle(title);
                }
            }

            @Override
            public void onBackChanged(boolean canGoback) {
                updateLeftButton(getTitleBar(), canGoback);
            }
        });

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, mTransferWebBrowserFragment).commit();
        }

        // Redraws the left button with the stored back state, so only the unread badge changes; it
        // is unregistered in onDestroy.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (MessageUnread.MESSAGE_UNREAD_CHANGED.equals(intent.getAction())) {
                    updateLeftButton(getTitleBar(), mCanGoback);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageUnread.MESSAGE_UNREAD_CHANGED);
        registerReceiver(mReceiver, filter);

        // Handles a notice intent that starts the activity; one that arrives while it is running
        // comes through onNewIntent.
        if (getIntent().hasExtra(NOTICE_TYPE)) {
            goNotice(getIntent());
        }

        MobclickAgent.updateOnlineConfig(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra(NOTICE_TYPE)) {
            goNotice(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.initTitleBar(TitleBar.LeftType.NONE, R.string.app_name, TitleBar.RightType.ICON_MORE);
        titleBar.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One button with two roles: go back one page while the fragment has history,
                // otherwise open the message list.
                if (mCanGoback) {
                    mTransferWebBrowserFragment.goBack();
                } else {
                    Intent intent = new Intent(MainActivity.this, SystemMessageListActivity.class);
                    startActivity(intent);

                }

            }

        });

        titleBar.setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMoreMenuPrompt();
            }
        });

        // Starts in message mode with the current unread count; the fragment listener later
        // switches it as history changes.
        updateLeftButton(titleBar, false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTransferWebBrowserFragment.canGoBack()) {
                mTransferWebBrowserFragment.goBack();
            } else {
                // A second back press within two seconds leaves the app
                if (System.currentTimeMillis() - mBackFirstTime > 2000) {
                    ErrorToast.getInstance().showErrorMessage(R.string.back_again);
                    mBackFirstTime = System.currentTimeMillis();
                } else {
                    // Sends the task to the background and then finishes this activity.
                    moveTaskToBack(false);
                    finish();
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Back mode clears the badge by passing 0, and message mode shows the system count from
     * MessageUnread. For example, with 3 unread and no history, the bar shows the message icon
     * with 3.
     */
    private void updateLeftButton(TitleBar titleBar, boolean canGoback) {
        mCanGoback = canGoback;
        if (mCanGoback) {
            titleBar.setLeftButton(TitleBar.LeftType.ICON_BACK);
            titleBar.setMessageNum(0);
        } else {
            titleBar.setLeftButton(TitleBar.LeftType.ICON_MESSAGE);
            titleBar.setMessageNum(MessageUnread.getInstance(this).getSystemNum());
        }
    }

    private void showMoreMenuPrompt() {
        if (mPopup == null) {
            mPopView = View.inflate(this, R.layout.view_menu_more, null);
            mMenuShareTv = (TextView) mPopView.findViewById(R.id.tv_menu_share);
            mMenuFeedBackTv = (TextView) mPopView.findViewById(R.id.tv_menu_feedback);
            mMenuAboutTv = (TextView) mPopView.findViewById(R.id.tv_menu_about);

            mMenuShareTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showShareDialog();
                    mPopup.dismiss();
                }
            });

            mMenuFeedBackTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    feedBack();
                    mPopup.dismiss();
                }
            });

            mMenuAboutTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    aboutUs();
                    mPopup.dismiss();
                }
            });

            // 120 dp wide, with height from the content; the constructor's focusable flag is reset
            // by setFocusable(false) below before the popup shows.
            mPopup = new PopupWindow(mPopView, Utils.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_prompt_right));
        }

        // These settings run on every open, so a reused popup gets them too; update() applies
        // them.
        mPopup.setFocusable(false);
        mPopup.setClippingEnabled(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);
        mPopup.update();

        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopup.dismiss();
            }
        });

        // The x offset is the screen width minus the popup view's current width, aiming the popup
        // at the right edge; the -11 dp y offset pulls it up over the bar's lower edge.
        mPopup.showAsDropDown(getTitleBar(), Utils.getWindowRect(MainActivity.this).widthPixels - mPopView.getWidth(),
                Utils.dip2px(MainActivity.this, -11));
    }

    private void showShareDialog() {
        ShareMenuDialog dialog = new ShareMenuDialog(this,
                getString(R.string.share_app_title), // title
                getString(R.string.share_app_text), // text
                getIcon(), // icon
                SHARE_URL); // url

        dialog.show();
    }

    private Bitmap getIcon() {
        // Expects the launcher icon to be a BitmapDrawable; its bitmap goes to the share dialog.
        BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
        return d.getBitmap();
    }

    private void feedBack() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, FeedBackActivity.class);
        startActivity(intent);
    }

    private void aboutUs() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, AboutActivity.class);
        startActivity(intent);
    }

    private void goNotice(Intent intent) {
        // A missing value defaults to 0, which is NOTICE_SYSTEM_MESSAGE; any other value opens
        // nothing.
        int type = intent.getIntExtra(NOTICE_TYPE, 0);

        Intent noticeIntent = null;

        switch (type) {
            case NOTICE_SYSTEM_MESSAGE:
                noticeIntent = new Intent(this, SystemMessageListActivity.class);
                // Every extra, including NOTICE_TYPE, is copied onto the list intent.
                noticeIntent.putExtras(intent.getExtras());
                startActivity(noticeIntent);
                break;
        }
    }

}
