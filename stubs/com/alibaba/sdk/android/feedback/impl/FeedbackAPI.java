/*
 * Stand-in for the Alibaba feedback SDK's FeedbackAPI: no feedback service is reached; its fragment
 * shows a plain view.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FeedbackAPI {

    private static String sAppKey;
    private static Fragment sFeedbackFragment;

    public static void init(Application application, String appKey) {
        // Only the key is stored, to show in the fragment's text; the application argument is
        // ignored.
        sAppKey = appKey;
    }

    public static void cleanFeedbackFragment() {
        sFeedbackFragment = null;
    }

    public static Fragment getFeedbackFragment() {
        if (sFeedbackFragment == null) {
            sFeedbackFragment = new FeedbackFragment();
        }
        return sFeedbackFragment;
    }

    public static class FeedbackFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            view.setGravity(Gravity.CENTER);
            view.setText("Feedback (" + sAppKey + ")");
            return view;
        }
    }
}
