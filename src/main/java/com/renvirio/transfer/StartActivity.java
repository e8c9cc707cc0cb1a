/*
 * Shows a start image for 2000 ms, then opens MainActivity and finishes itself.
 */
package com.renvirio.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class StartActivity extends BaseActivity {

    private ImageView mBgIv;
    /**
     * Created on the main thread, so the delayed runnable runs there too.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        mBgIv = (ImageView) findViewById(R.id.iv_bg_start);

        // If decoding the large image runs out of memory, a plain dark colour is shown instead, so
        // the screen still opens.
        try {
            mBgIv.setImageResource(R.drawable.bg_start);
        } catch (OutOfMemoryError e) {
            mBgIv.setImageResource(android.R.color.background_dark);
        }

        // After 2000 ms the main screen opens, unless the screen was left first. Finishing keeps
        // back from returning here.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onHome();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending message on this handler keeps onHome from running for a destroyed
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
