/*
 * Common base for the app's plain activities: during onCreate it puts a TitleBar into the action
 * bar, and it reports resume and pause to Umeng's MobclickAgent. Subclasses shape the bar by
 * overriding initTitleBar and reach it later through getTitleBar. setTitle sends the text to both
 * the bar and the window title.
 */
package com.renvirio.transfer;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.renvirio.transfer.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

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
        // A subclass that overrides enableAnalytics to return false skips both the resume and the
        // pause report.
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
        // Returns false and installs no bar when the window has no action bar; getTitleBar then
        // returns null as well.
        boolean ret = true;

        ActionBar actionBar = this.getActionBar();
        if (actionBar == null) {
            ret = false;
        } else {
            TitleBar titleBar = new TitleBar(this);
            // The subclass override runs here, inside super.onCreate, so it can't rely on fields
            // the subclass assigns later in its own onCreate.
            initTitleBar(titleBar);

            // Setting only DISPLAY_SHOW_CUSTOM clears the other display options, so the default
            // title and home items give way to the TitleBar.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setCustomView(titleBar, params);
        }

        return ret;
    }

    /**
     * Default bar: app name, with no left or right button.
     */
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.initTitleBar(TitleBar.LeftType.NONE, R.string.app_name, TitleBar.RightType.NONE);
    }

    /**
     * Casts whatever custom view the action bar holds, so it relies on initCustomActionBar having
     * put a TitleBar there.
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
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }

        super.setTitle(title);
    }

}
