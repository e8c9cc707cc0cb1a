/*
 * Checks saving a picture from the About screen's web view. A long press on an image opens a
 * one-item menu. Tapping it downloads the image from a local HTTP server into a new file, and a
 * toast reports the path or the failure. A long press on a link must open no menu.
 */
package com.renvirio.transfer;

import static com.renvirio.transfer.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvirio.transfer.dialog.TMenuDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

    /**
     * Fixed bytes served as the image; the test only compares them byte for byte with the saved
     * file.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};

    private Application app;
    private ActivityController<AboutActivity> controller;
    private WebView webView;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        webView = (WebView) controller.get().findViewById(R.id.wv_content);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private boolean longPress(int type, String extra) {
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // Calls the listener the web view registered, directly, and returns whether it consumed
        // the press.
        return shadowOf(webView).getOnLongClickListener().onLongClick(webView);
    }

    private void tapSave() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TMenuDialog);
        TextView name = (TextView) dialog.findViewById(R.id.tv_name);
        assertEquals(app.getString(R.string.web_pic_save), name.getText().toString());
        assertEquals(app.getColor(R.color.tb_dark_grey), name.getCurrentTextColor());
        ((View) name.getParent()).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressOnImageSavesTheSameBytesToANewFileEvenIfTheScreenIsLeft() throws Exception {
        server = TestSupport.serve(200, IMAGE);
        assertTrue(longPress(WebView.HitTestResult.IMAGE_TYPE, TestSupport.address(server) + "/a.png"));
        tapSave();
        // The screen is destroyed right after the tap, so the save must finish and toast without
        // it.
        controller.pause().stop().destroy();

        // Formatting the success string with an empty argument leaves the text before the path;
        // the test assumes the path comes last in the string.
        String prefix = app.getString(R.string.web_pic_save_success, "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(prefix));
        // The rest of the toast is read as the file path, and the file must hold exactly the
        // served bytes.
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(toast.substring(prefix.length())).toPath()));
    }

    @Test
    public void imageThatAnswers404ToastsFailure() throws Exception {
        server = TestSupport.serve(404, new byte[] {'n', 'o'});
        longPress(WebView.HitTestResult.IMAGE_TYPE, TestSupport.address(server) + "/missing.png");
        tapSave();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A 404 answer must give the failure toast instead of saving the error body.
        assertEquals(app.getString(R.string.web_pic_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnALinkShowsNoMenu() {
        assertFalse(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://www.travelapp.example/"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
