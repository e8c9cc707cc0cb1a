/*
 * Walks through the app's screens under Robolectric: launch order and timing, the web pages of the
 * main, about and message screens with their titles and back handling, the more menu, and the
 * feedback screen. Each test starts from reset singletons. It checks what the action bar's custom
 * title bar shows and which screen gets started.
 */
package com.renvirio.transfer;

import static com.renvirio.transfer.TestSupport.click;
import static com.renvirio.transfer.TestSupport.startedClass;
import static com.renvirio.transfer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.renvirio.transfer.dialog.ShareMenuDialog;
import com.renvirio.transfer.model.MessageUnread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    private static String title(Activity activity) {
        // The title bar sits in the action bar as its custom view, so its views are found there
        // and not in the content.
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.tv_title)).getText().toString();
    }

    private static View titleBarView(Activity activity, int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_content);
    }

    /** The page reports its title and history as a finished load does. */
    private static void pageFinished(Activity activity, boolean canGoBack) {
        WebView webView = webView(activity);
        // canGoBack is set before onPageFinished, so the screen reads the new history state when
        // the load ends.
        shadowOf(webView).setCanGoBack(canGoBack);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://www.travelapp.example/page");
    }

    @Test
    public void launchStoresVersionAndOpensStartThenMain() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        String[] next = new String[1];
        // Stores the started class in next[0] while polling, so the result can be checked after
        // the wait.
        waitFor(() -> (next[0] = startedClass(splash)) != null);
        assertEquals(StartActivity.class.getName(), next[0]);
        assertTrue(splash.isFinishing());
        // The splash must record version 1.0 under version_name in the version_sp preferences.
        assertEquals("1.0", app.getSharedPreferences("version_sp", Context.MODE_PRIVATE).getString("version_name", null));

        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        ImageView background = (ImageView) start.findViewById(R.id.iv_bg_start);
        assertEquals(R.drawable.bg_start, shadowOf(background.getDrawable()).getCreatedFromResId());
        // After 1900 ms nothing has started, and after 2000 ms the main screen has, so the start
        // screen's delay lies in that 100 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(startedClass(start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), startedClass(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void mainScreenLoadsTransferPageAndFollowsItsTitleAndHistory() {
        // A known installer makes the store query predictable in the URL checked below.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.store");
        MessageUnread.getInstance(app).addSystemNum();
        MessageUnread.getInstance(app).addSystemNum();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        WebView webView = webView(main);
        // The expected URL has store before lang, so the screen must add the parameters in that
        // order.
        assertEquals("http://www.travelapp.example/transfer/transfer.html?store=com.example.store&lang="
                + Locale.getDefault().getLanguage(), shadowOf(webView).getLastLoadedUrl());

        // A page title replaces the title bar text.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Airport transfers");
        assertEquals("Airport transfers", title(main));

        TextView badge = (TextView) titleBarView(main, R.id.tv_message_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Before any page finishes loading, the left button is the messages button and opens the
        // message list.
        click(titleBarView(main, R.id.tv_left), R.id.tv_left);
        assertEquals(SystemMessageListActivity.class.getName(), startedClass(main));

        // Once the page can go back, the left button turns into back, and the badge hides even
        // though two messages are unread.
        pageFinished(main, true);
        assertEquals(app.getString(R.string.titlebar_back), ((TextView) titleBarView(main, R.id.tv_left)).getText());
        assertEquals(View.GONE, badge.getVisibility());
        click(titleBarView(main, R.id.tv_left), R.id.tv_left);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // Back steps the web view back once and starts no screen.
        assertNull(startedClass(main));

        controller.pause();
        // The analytics calls are checked through their log lines under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).toList().containsAll(java.util.List.of(
                "onResume " + MainActivity.class.getName(), "onPause " + MainActivity.class.getName(),
                "updateOnlineConfig " + MainActivity.class.getName())));
    }

    @Test
    public void mainBackKeyStepsBackThenAsksAgainThenLeaves() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(webView(main)).setCanGoBack(true);
        // With web history the back key is consumed and goes back in the page, with no toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, shadowOf(webView(main)).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(webView(main)).setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Without history the first press only warns and keeps the screen; the second press
        // finishes it.
        assertEquals(app.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedScreensStillFollowTheirPageAndStepBack() {
        List<Class<? extends Activity>> screens =
                List.of(MainActivity.class, AboutActivity.class, SystemMessageListActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // recreate rebuilds the screen as a configuration change would, so its clients must be
            // attached to the recreated web view.
            Activity activity = Robolectric.buildActivity(screen).setup().recreate().get();
            WebView webView = webView(activity);
            shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page after rotation");
            assertEquals("Page after rotation", title(activity));

            pageFinished(activity, true);
            click(titleBarView(activity, R.id.tv_left), R.id.tv_left);
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
            // One go-back from the left button and one from the back key make 2.
            assertEquals(2, shadowOf(webView).getGoBackInvocations());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void moreMenuOpensShareFeedbackAndAbout() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] items = {R.id.tv_menu_share, R.id.tv_menu_feedback, R.id.tv_menu_about};
        // Share starts no screen, so its expected class is null; it shows a dialog instead, which
        // is checked after the loop.
        String[] opened = {null, FeedBackActivity.class.getName(), AboutActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened again each round, because choosing an item must close it.
            click(titleBarView(main, R.id.tv_right), R.id.tv_right);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            click(popup.getContentView(), items[i]);
            assertFalse(popup.isShowing());
            assertEquals(opened[i], startedClass(main));
        }
        // The first dialog shown in the test must be the share menu.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ShareMenuDialog);
    }

    @Test
    public void feedbackShowsTheSdkFragmentAndHomeCloses() {
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity feedback = controller.get();
        assertEquals(app.getString(R.string.titlebar_feedback), title(feedback));
        // The feedback screen hides the left button and closes through the action bar's home item
        // instead.
        assertEquals(View.INVISIBLE, titleBarView(feedback, R.id.fl_left).getVisibility());
        // The feedback SDK's fragment must be placed in the container and be visible.
        assertTrue(feedback.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof FeedbackAPI.FeedbackFragment);
        assertTrue(feedback.findViewById(R.id.container).isShown());

        controller.pause();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(
                l -> l.msg.equals("onPause " + FeedBackActivity.class.getName())));
        feedback.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutCarriesVersionAndStepsBackOrCloses() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The about page URL carries the app version as its only query parameter.
        assertEquals("http://www.travelapp.example/transfer/aboutus.html?version=1.0",
                shadowOf(webView(about)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.titlebar_about), title(about));

        pageFinished(about, true);
        click(titleBarView(about, R.id.tv_left), R.id.tv_left);
        about.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The left button and the back key each step the page back once while history remains.
        assertEquals(2, shadowOf(webView(about)).getGoBackInvocations());
        assertFalse(about.isFinishing());

        pageFinished(about, false);
        // Without history the left button closes the screen.
        click(titleBarView(about, R.id.tv_left), R.id.tv_left);
        assertTrue(about.isFinishing());
    }

    @Test
    public void systemMessagesClearUnreadAndReloadOnNewIntent() {
        MessageUnread.getInstance(app).addSystemNum();
        ActivityController<SystemMessageListActivity> controller =
                Robolectric.buildActivity(SystemMessageListActivity.class).setup();
        SystemMessageListActivity messages = controller.get();
        // Opening the message list clears the unread count.
        assertEquals(0, MessageUnread.getInstance(app).getSystemNum());
        String home = "https://travelapp.example/hotel/notify/notify?platform=android";
        assertEquals(home, shadowOf(webView(messages)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.titlebar_system_messages), title(messages));

        webView(messages).loadUrl("https://travelapp.example/hotel/notify/detail");
        // A new intent while the list is open reloads the list page, dropping the detail page.
        controller.newIntent(new Intent(app, SystemMessageListActivity.class));
        assertEquals(home, shadowOf(webView(messages)).getLastLoadedUrl());

        messages.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The back key then closes the screen.
        assertTrue(messages.isFinishing());
    }
}
