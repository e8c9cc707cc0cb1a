/*
 * Shows a fixed notification page in the shared browser fragment. Each request for the home URL
 * appends a platform query through Utils, and both the first load and reload use it.
 */
package com.renvirio.transfer.fragment;

import android.webkit.WebView;

import com.renvirio.transfer.util.Utils;

public class SystemMessageWebBrowserFragment extends WebBrowserFragment {

    private final String URL_HOME = "https://travelapp.example/hotel/notify/notify";

    @Override
    protected void loadHomeUrl(WebView webview) {
        webview.loadUrl(getHomeUrl());
    }

    @Override
    public String getHomeUrl() {
        return Utils.appandPlatformQuery(getActivity(), URL_HOME);
    }
}
