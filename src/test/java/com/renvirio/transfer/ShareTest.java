/*
 * Drives the main screen's share menu and checks what each share target receives. Every test goes
 * through share(): it opens the more menu, then the share dialog, taps one item and takes the
 * intent the app started. Weibo is checked through the intent WBShareActivity sends on, Weixin
 * through a SendMessageToWX request rebuilt from the extras, QQ and Qzone through plain extras,
 * and the QR code by decoding the shown bitmap with ZXing. setUp clears the app singletons first,
 * so share managers built in one test are not reused in the next.
 */
package com.renvirio.transfer;

import static com.renvirio.transfer.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvirio.transfer.dialog.ShareMenuDialog;
import com.renvirio.transfer.share.WBShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Application app;
    private MainActivity main;
    private String title;
    private String text;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.setupActivity(MainActivity.class);
        title = app.getString(R.string.share_app_title);
        text = app.getString(R.string.share_app_text);
    }

    /** Opens the share dialog from the more menu, taps the item and returns what was started. */
    private Intent share(int item) {
        // The more button sits in the action bar's custom view, and clicking it opens a popup
        // window holding the share entry. click idles the main looper, so the popup and then the
        // dialog exist before the following lines look them up.
        click(main.getActionBar().getCustomView(), R.id.tv_right);
        click(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.tv_menu_share);
        // The latest dialog must be a ShareMenuDialog, or this cast fails the test.
        ShareMenuDialog dialog = (ShareMenuDialog) ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), item);
        // Every item must close the dialog, cancel included.
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started. So each share() call sees only what its own tap started, and the cancel case
        // gets null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weiboHandsTitleTextLinkAndIconToTheWeiboApp() {
        Intent intent = share(R.id.tv_sina);
        assertEquals(WBShareActivity.class.getName(), intent.getComponent().getClassName());
        // Building WBShareActivity from the intent it was given lets it do its own step, which
        // starts the send intent read on the next lines.
        WBShareActivity activity = Robolectric.buildActivity(WBShareActivity.class, intent).setup().get();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals(title, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Title and link do not travel separately: the text extra is the share text, one space,
        // then the link.
        assertEquals(text + " " + MainActivity.SHARE_URL, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(sent.getParcelableExtra("share_icon"));
        // The Weibo screen is expected to finish itself as soon as it has handed the send intent
        // on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weixinSendsTheWebPageToChatOrMoments() {
        // A package named com.tencent.mm is put into the shadow package manager before sharing, so
        // both Weixin cases run with it present.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        // Each row pairs a dialog item with the scene its request must carry: the chat session for
        // tv_weixin, the timeline for tv_weixin_friends.
        int[][] cases = {{R.id.tv_weixin, SendMessageToWX.Req.WXSceneSession},
                {R.id.tv_weixin_friends, SendMessageToWX.Req.WXSceneTimeline}};
        for (int[] c : cases) {
            Intent sent = share(c[0]);
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            // Rebuilds the request from the started intent's extras, so the asserts below check
            // what a receiver reading that bundle would get.
            SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
            assertEquals(c[1], req.scene);
            assertEquals(title, req.message.title);
            assertEquals(text, req.message.description);
            assertEquals(MainActivity.SHARE_URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            // decodeByteArray returns null for bytes it cannot read as an image, so the thumbnail
            // must be a real encoded picture.
            assertNotNull(BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length));
        }
    }

    @Test
    public void qqAndQzoneGetTheLinkAndTheSavedIcon() {
        Intent qq = share(R.id.tv_qq);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // The QQ and Qzone intents are told apart by req_type, 1 and 0 here. The default of -1
        // makes a missing extra fail.
        assertEquals(1, qq.getIntExtra("req_type", -1));
        assertEquals(title, qq.getStringExtra("title"));
        assertEquals(text, qq.getStringExtra("summary"));
        assertEquals(MainActivity.SHARE_URL, qq.getStringExtra("targetUrl"));
        // The icon is passed as a file path. decodeFile returns null when the file is missing or
        // is not an image, so this checks that the icon was really written.
        String iconPath = qq.getStringExtra("imageLocalUrl");
        assertNotNull(BitmapFactory.decodeFile(iconPath));

        Intent qzone = share(R.id.tv_qzone);
        assertEquals(0, qzone.getIntExtra("req_type", -1));
        assertEquals(MainActivity.SHARE_URL, qzone.getStringExtra("targetUrl"));
        // Qzone gets the same path, wrapped in a one-element list, so both shares use one saved
        // icon file.
        assertEquals(List.of(iconPath), qzone.getStringArrayListExtra("imageUrl"));
    }

    @Test
    public void qrcodeShowsTheAppLinkAndCancelOnlyCloses() throws Exception {
        Intent intent = share(R.id.tv_qrcode);
        // The QR screen is built from the intent the dialog started. The fragment in
        // R.id.container is expected to have an ImageView as its root view.
        QrcodeActivity activity = Robolectric.buildActivity(QrcodeActivity.class, intent).setup().get();
        ImageView view = (ImageView) activity.getFragmentManager().findFragmentById(R.id.container).getView();
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Copies the ARGB pixels into ZXing's luminance source, so the test checks what the code
        // encodes and not how it looks.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(MainActivity.SHARE_URL, new QRCodeReader().decode(binary).getText());

        // Cancel starts nothing, so share() returns null. share() has already asserted that the
        // dialog closed.
        assertNull(share(R.id.tv_cancel));
    }
}
