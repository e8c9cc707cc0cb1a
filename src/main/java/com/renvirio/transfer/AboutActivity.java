/*
 * Hosts an AboutWebBrowserFragment in the container of the shared main layout and keeps the title
 * bar in step with it. The fragment's UpdateListener copies each non-empty page title to the bar.
 * It also rebinds the left button either to step back in the page history or to finish the
 * activity, and the hardware back key makes the same choice through canGoBack. The bar itself is
 * built by initTitleBar, which BaseActivity calls from inside super.onCreate, before the rest of
 * this onCreate runs.
 */
package com.renvirio.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.renvirio.transfer.fragment.AboutWebBrowserFragment;
import com.renvirio.transfer.fragment.WebBrowserFragment;
import com.renvirio.transfer.view.TitleBar;

public class AboutActivity extends BaseActivity {

    /**
     * Assigned in onCreate, either as a new instance or as the copy the fragment manager restored;
     * the listener closures and onKeyDown both read it later.
     */
    private AboutWebBrowserFragment mAboutWebBrowserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The fragment is created and added only on first creation. After recreation the fragment
        // manager restores it, so it must not be added twice; the restored one gets the listener.
        if (savedInstanceState == null) {
            mAboutWebBrowserFragment = new AboutWebBrowserFragment();
        } else {
            mAboutWebBrowserFragment = (AboutWebBrowserFragment) getFragmentManager().findFragmentById(R.id.container);
        }
        mAboutWebBrowserFragment.setUpdateListener(new WebBrowserFragment.UpdateListener() {
            @Override
            public void onTitleChanged(String title) {
                if (!TextUtils.isEmpty(title)) {
                    getTitleBar().setTitle(title);
                }
            }

            @Override
            public void onBackChanged(boolean canGoback) {
                if (canGoback) {
                    getTitleBar().setLeftClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mAboutWebBrowserFragment.goBack();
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
            getFragmentManager().beginTransaction().add(R.id.container, mAboutWebBrowserFragment).commit();
        }

    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // Starts as a back arrow that finishes the activity; onBackChanged rebinds the click once
        // the fragment reports its history.
        titleBar.initTitleBar(TitleBar.LeftType.ICON_BACK, R.string.titlebar_about, TitleBar.RightType.NONE);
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

        // The back key is consumed in both branches, since ret stays true; every other key gets
        // the default handling and its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAboutWebBrowserFragment.canGoBack()) {
                mAboutWebBrowserFragment.goBack();
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
