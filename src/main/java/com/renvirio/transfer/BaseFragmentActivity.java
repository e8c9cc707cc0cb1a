/*
 * Gives the same title bar and analytics handling as BaseActivity, but is built on the
 * support-library FragmentActivity so subclasses can host support fragments. initCustomActionBar
 * runs from onCreate and calls the overridable initTitleBar. getTitleBar and setTitle then work on
 * the bar it installed.
 */
package com.renvirio.transfer;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.renvirio.transfer.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overriding enableAnalytics to return false turns off both the resume and the pause
        // report.
        if (enableAnalytics()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (enableAnalytics()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected boolean enableAnalytics() {
        return true;
    }

    // Replaces the action bar content with a TitleBar view
    private boolean initCustomActionBar() {
        // False means there was no action bar, so no TitleBar exists and getTitleBar returns null.
        boolean ret = true;

        ActionBar actionBar = this.getActionBar();
        if (actionBar == null) {
            ret = false;
        } else {
            TitleBar titleBar = new TitleBar(this);
            // Runs the subclass override during super.onCreate, before the subclass's own onCreate
            // body, so fields set there aren't ready yet.
            initTitleBar(titleBar);

            // DISPLAY_SHOW_CUSTOM alone replaces all other options, so only the custom TitleBar is
            // shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setCustomView(titleBar, params);
        }

        return ret;
    }

    protected void initTitleBar(TitleBar titleBar) {
        titleBar.initTitleBar(TitleBar.LeftType.NONE, R.string.app_name, TitleBar.RightType.NONE);
    }

    /**
     * Returns the custom view cast to TitleBar, or null without an action bar.
     */
    protected TitleBar getTitleBar() {
        TitleBar titleBar = null;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = actionBar.getCustomView();
            titleBar = (TitleBar) view;
        }
        return titleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The bar gets the text when it exists; the window title is always updated.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }

        super.setTitle(title);
    }
}
