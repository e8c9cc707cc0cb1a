/*
 * Follows the app's start-up chain one screen at a time. After the splash screen is built, the
 * loop idles the main looper until an activity start shows up. It then builds that activity from
 * the class named in the intent's component, and stops once the built screen is a MainActivity.
 * Last it reads the URL the main WebView loaded and draws the decor view into a bitmap. The native
 * graphics mode is what lets that drawing produce real pixels.
 */
package com.renvirio.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (Robolectric is its host here): the launcher intent opens
 * SplashActivity, then each activity the app starts is created in turn. Prints each screen and
 * saves a picture of the main screen to target/main-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(activity);
        while (!(activity instanceof MainActivity)) {
            Intent next = null;
            // Each round moves the looper 10 ms and sleeps 5 ms of real time, so both posted
            // delays and background threads can progress. That gives up to about 5 seconds of
            // looper time per screen.
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(5);
            }
            // asSubclass throws when the named class is not an Activity. setup() runs the new
            // screen through create, start and resume with the intent that started it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            print(activity);
        }
        // getLastLoadedUrl gives the last URL passed to loadUrl, or null if none was loaded.
        WebView webView = (WebView) activity.findViewById(R.id.wv_content);
        System.out.println("  loaded: " + shadowOf(webView).getLastLoadedUrl());

        View decor = activity.getWindow().getDecorView();
        // The size comes from the layout done by setup. createBitmap throws when the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. FileOutputStream throws when
        // the target folder does not exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the main screen: " + file.getAbsolutePath());
    }

    private static void print(Activity activity) {
        // Screens without an action bar or a custom title print only the class name and a colon.
        View titleBar = activity.getActionBar() == null ? null : activity.getActionBar().getCustomView();
        TextView title = titleBar == null ? null : (TextView) titleBar.findViewById(R.id.tv_title);
        System.out.println(activity.getClass().getSimpleName() + ": " + (title == null ? "" : title.getText()));
    }
}
