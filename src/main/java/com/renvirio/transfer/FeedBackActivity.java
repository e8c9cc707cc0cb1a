/*
 * Shows the feedback fragment that FeedbackAPI supplies inside the shared container, under a title
 * bar whose left button starts hidden. Choosing the action bar's home item also closes the screen.
 */
package com.renvirio.transfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.renvirio.transfer.view.TitleBar;

public class FeedBackActivity extends BaseFragmentActivity {

    private Fragment mFeedbackFragment;
    private static String APP_KEY = "YOUR_FEEDBACK_APP_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialisation runs on every creation, before the SDK is asked for a fragment below.
        FeedbackAPI.init(getApplication(), APP_KEY);

        FeedbackAPI.cleanFeedbackFragment();

        // After recreation the support fragment manager restores the added fragment, so it is
        // added only the first time, and mFeedbackFragment then stays null.
        if (savedInstanceState == null) {
            mFeedbackFragment = FeedbackAPI.getFeedbackFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFeedbackFragment).commit();
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.initTitleBar(TitleBar.LeftType.ICON_BACK, R.string.titlebar_feedback, TitleBar.RightType.NONE);
        titleBar.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back icon and its finish handler are set up, but the button starts hidden.
        titleBar.setLeftVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The home item finishes the activity; other items fall through to the default
            // handling, whose result is returned.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

}
