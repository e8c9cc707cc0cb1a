/*
 * Tests the Weibo and QQ sign-in screens from start to result. Each test points a profile request
 * at a local HttpServer through a system property, weibo.api.base or tencent.api.base. It then
 * starts the sign-in activity, answers the request that activity sent to the sign-in app, and
 * pumps the main looper until the activity finishes. The returned User or the latest toast is then
 * checked. tearDown stops the server and clears both properties, so one test's address never
 * reaches the next.
 */
package com.renvirio.transfer;

import static com.renvirio.transfer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renvirio.transfer.model.QqUser;
import com.renvirio.transfer.model.User;
import com.renvirio.transfer.model.WeiboUser;
import com.renvirio.transfer.share.GetSinaUserInfo;
import com.renvirio.transfer.share.GetTencentUserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("weibo.api.base");
        System.clearProperty("tencent.api.base");
    }

    /**
     * The field keeps the started server so tearDown can stop it. The server answers every path
     * with this one status and body.
     */
    private void serve(String property, int status, String body) throws Exception {
        server = TestSupport.serve(status, body.getBytes(StandardCharsets.UTF_8));
        System.setProperty(property, TestSupport.address(server));
    }

    /** Starts the sign-in screen and answers the sign-in app's request with the reply. */
    private <T extends Activity> T signIn(Class<T> cls, String app, int resultCode, Intent reply) throws Exception {
        // setupActivity runs the screen through create, start and resume. By then it must already
        // have asked the sign-in app for a result.
        T activity = Robolectric.setupActivity(cls);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The app parameter here is a package name and hides the Application field of the same
        // name.
        assertEquals(app, request.intent.getPackage());
        // Delivers the reply as if the sign-in app had answered the request it was sent.
        shadow.receiveResult(request.intent, resultCode, reply);
        // The profile request runs off the main thread. waitFor keeps idling the main looper until
        // its answer is handled and the activity finishes, and fails after about 5 seconds.
        waitFor(activity::isFinishing);
        return activity;
    }

    /**
     * Requires RESULT_OK before reading the "user" extra. Callers cast the result to the User
     * subclass they expect.
     */
    private static User user(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("user");
    }

    /**
     * One reply serves both flows: uid for Weibo, openid for QQ. expires_in is a string of
     * seconds, so a token checked right after the reply is still in date.
     */
    private static Intent reply(String token) {
        return new Intent().putExtra("uid", "1404376560").putExtra("openid", "A1B2C3")
                .putExtra("access_token", token).putExtra("expires_in", "7200");
    }

    @Test
    public void weiboSignInReturnsTheProfileAndKeepsTheToken() throws Exception {
        serve("weibo.api.base", 200, "{\"id\":\"1404376560\",\"screen_name\":\"traveller\","
                + "\"location\":\"Beijing\",\"gender\":\"m\"}");
        WeiboUser user = (WeiboUser) user(signIn(GetSinaUserInfo.class, "com.sina.weibo", Activity.RESULT_OK,
                reply("weibo-token")));
        assertEquals("traveller", user.getNickName());
        assertEquals("1404376560", user.getId());
        assertEquals("weibo-token", user.getToken());
        // Besides being returned with the user, the token must be saved in the
        // com_weibo_sdk_android preferences under access_token.
        assertEquals("weibo-token", app.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE)
                .getString("access_token", null));
    }

    @Test
    public void weiboCancelClosesAndAnErrorAnswerToastsTheParsedError() throws Exception {
        // One 400 answer serves both halves of the test. The cancel half is not expected to get a
        // user back. The second half gets the error body, whose three fields the toast must show
        // in the format asserted below.
        serve("weibo.api.base", 400, "{\"error\":\"expired_token\",\"error_code\":21327,\"request\":\"/2/users/show.json\"}");
        Activity cancelled = signIn(GetSinaUserInfo.class, "com.sina.weibo", Activity.RESULT_CANCELED, null);
        // A cancel must not report RESULT_OK. The test does not fix which other code it gets.
        assertNotEquals(Activity.RESULT_OK, shadowOf(cancelled).getResultCode());

        // The second sign-in uses a fresh activity against the same server.
        signIn(GetSinaUserInfo.class, "com.sina.weibo", Activity.RESULT_OK, reply("weibo-token"));
        assertEquals("error: expired_token, error_code: 21327, request: /2/users/show.json",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqSignInReturnsTheUserInfo() throws Exception {
        serve("tencent.api.base", 200, "{\"ret\":0,\"nickname\":\"小王\",\"figureurl_qq_1\":\"http://q.example/1.png\","
                + "\"gender\":\"男\",\"province\":\"广东\",\"city\":\"深圳\"}");
        // The QQ reply is delivered with result code 10101 rather than RESULT_OK. The test still
        // expects a user, so the screen must accept that code. Openid and token come from the
        // reply, not from the server body.
        QqUser user = (QqUser) user(signIn(GetTencentUserInfo.class, "com.tencent.mobileqq", 10101, reply("qq-token")));
        assertEquals("小王", user.getNickName());
        assertEquals("http://q.example/1.png", user.getAvatar());
        // Location is province and city joined by one space, and "男" maps to User.MALE.
        assertEquals("广东 深圳", user.getLocation());
        assertEquals(User.MALE, user.getGender());
        assertEquals("A1B2C3", user.getOpenid());
        assertEquals("qq-token", user.getToken());
    }

    @Test
    public void qqReplyWithEmptyTokenToasts() throws Exception {
        // No server is set up here. The empty access_token must still end in the toast "empty
        // token".
        signIn(GetTencentUserInfo.class, "com.tencent.mobileqq", 10101, reply(""));
        assertEquals("empty token", ShadowToast.getTextOfLatestToast());
    }
}
