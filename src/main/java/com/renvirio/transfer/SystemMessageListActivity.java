/*
 * Shows the system message list in a SystemMessageWebBrowserFragment and clears the unread system
 * count whenever it is created. The fragment's listener copies non-empty titles to the title bar
 * and rebinds the left button between going back one page and finishing. The back key makes the
 * same choice through canGoBack. A new intent delivered to the running activity reloads the page.
 */
package com.renvirio.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.renvirio.transfer.fragment.SystemMessageWebBrowserFragment;
import com.renvirio.transfer.fragment.WebBrowserFragment;
import com.renvirio.transfer.model.MessageUnread;
import com.renvirio.transfer.view.TitleBar;

public class SystemMessageListActivity extends BaseActivity {

    /**
     * Set in onCreate, either new or restored; the listener closures, onNewIntent and onKeyDown
     * all use it.
     */
    private SystemMessageWebBrowserFragment mSystemMessageWebBrowserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The fragment is created and added only on first creation; after recreation the fragment
        // manager restores it and the restored one gets the listener.
        if (savedInstanceState == null) {
            mSystemMessageWebBrowserFragment = new SystemMessageWebBrowserFragment();
        } else {
            mSystemMessageWebBrowserFragment = (SystemMessageWebBrowserFragment) getFragmentManager().findFragmentById(R.id.container);
        }
        mSystemMessageWebBrowserFragment.setUpdateListener(new WebBrowserFragment.UpdateListener() {

            @Override
            public void onTitleChanged(String title) {
                if (!TextUtils.isEmpty(title)) {
                    getTitleBar().setTitle(title);
                }
            }

            @Override
            public void onBackChanged(boolean canGoback) {
                // The left button keeps its back icon from initTitleBar; only its action switches
                // between going back in the page history and closing the screen.
                if (canGoback) {
                    getTitleBar().setLeftClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mSystemMessageWebBrowserFragment.goBack();
                        }
                    });
                } else {
                    getTitleBar().setLeftClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }

        });

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, mSystemMessageWebBrowserFragment).commit();
        }
        
        // Runs on every creation, including after recreation; MainActivity's badge reads this same
        // count from MessageUnread when it redraws its left button.
        MessageUnread.getInstance(this).clearSystemNum();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the fragment chosen in onCreate; the new intent's extras are not read here.
        mSystemMessageWebBrowserFragment.reload();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // Starts as a back arrow that closes the screen until the fragment reports history.
        titleBar.initTitleBar(TitleBar.LeftType.ICON_BACK, R.string.titlebar_system_messages, TitleBar.RightType.NONE);
        titleBar.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        // The back key is always consumed: it goes back one page if there is history and otherwise
        // finishes; other keys go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSystemMessageWebBrowserFragment.canGoBack()) {
                mSystemMessageWebBrowserFragment.goBack();
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
