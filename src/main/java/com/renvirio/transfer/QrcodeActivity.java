/*
 * Shows a QrcodeFragment in the shared container under a back-arrow title bar that finishes the
 * activity.
 */
package com.renvirio.transfer;

import android.os.Bundle;
import android.view.View;

import com.renvirio.transfer.fragment.QrcodeFragment;
import com.renvirio.transfer.view.TitleBar;

public class QrcodeActivity extends BaseActivity {

    private QrcodeFragment mQrcodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Added only on first creation; after recreation the field stays null, and the fragment
        // manager shows its restored copy.
        if (savedInstanceState == null) {
            mQrcodeFragment = new QrcodeFragment();
            getFragmentManager().beginTransaction().add(R.id.container, mQrcodeFragment).commit();
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.initTitleBar(TitleBar.LeftType.ICON_BACK, R.string.titlebar_qrcode, TitleBar.RightType.NONE);
        titleBar.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
