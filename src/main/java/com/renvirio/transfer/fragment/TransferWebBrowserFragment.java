/*
 * Shows a fixed page whose home URL gets a store query and then a language query. It is built on
 * the first call and cached in mUrl, so later reloads reuse the same URL.
 */
package com.renvirio.transfer.fragment;

import android.text.TextUtils;
import android.webkit.WebView;

import com.renvirio.transfer.util.Utils;

public class TransferWebBrowserFragment extends WebBrowserFragment {

    private final String URL_HOME = "http://www.travelapp.example/transfer/transfer.html";

    private String mUrl;

    @Override
    protected void loadHomeUrl(WebView webview) {
        webview.loadUrl(getHomeUrl());
    }

    @Override
    public String getHomeUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = Utils.appandLangQuery(getActivity(), Utils.appandStoreQuery(getActivity(), URL_HOME));
        }
        return mUrl;
    }
}
