/*
 * Shows a fixed page in the shared browser fragment. Each request for the home URL appends a
 * version query through Utils, and reload uses that same URL.
 */
package com.renvirio.transfer.fragment;

import android.webkit.WebView;

import com.renvirio.transfer.util.Utils;

public class AboutWebBrowserFragment extends WebBrowserFragment {

    private final String URL_HOME = "http://www.travelapp.example/transfer/aboutus.html";

    @Override
    protected void loadHomeUrl(WebView webview) {
        webview.loadUrl(getHomeUrl());
    }

    @Override
    public String getHomeUrl() {
        return Utils.appandVersionQuery(getActivity(), URL_HOME);
    }
}
