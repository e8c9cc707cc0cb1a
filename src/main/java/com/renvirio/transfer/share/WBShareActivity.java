/*
 * Builds an ACTION_SEND intent aimed only at the Weibo package. Its subject is the title, and its
 * body is the text followed by a space and the link.
 */
package com.renvirio.transfer.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.renvirio.transfer.util.LogUtils;

/**
 * Hands what ShareSinaManager shares (title, text, link and icon) to the Weibo app, then closes.
 */
public class WBShareActivity extends Activity {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.setType("text/plain");
        // All incoming extras are copied first, then the subject and text entries are written over
        // them.
        intent.putExtras(data);
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getStringExtra("share_content_title"));
        intent.putExtra(Intent.EXTRA_TEXT,
                data.getStringExtra("share_content") + " " + data.getStringExtra("share_content_url"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.loge(e.getMessage());
        }
        // finish runs whether or not Weibo could be started, so this screen never stays open.
        finish();
    }
}
