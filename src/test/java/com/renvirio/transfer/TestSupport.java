/*
 * Helpers shared by the tests above. resetSingletons runs in each test's setUp. waitFor and click
 * move the Robolectric main looper so posted work runs. serve and address give a one-answer local
 * HTTP server whose URL goes into a system property. startedClass reads which activity a screen
 * started next.
 */
package com.renvirio.transfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the tests: app singletons outlive a Robolectric test, so each test clears them.
 */
public class TestSupport {

    /**
     * Nulls each listed static field by reflection. A class or field name that no longer matches
     * throws here, and then every setUp that calls this fails. A new app singleton needs its own
     * row to be cleared between tests.
     */
    public static void resetSingletons() throws Exception {
        String[][] fields = {
                {"com.renvirio.transfer.model.MessageUnread", "sInstance"},
                {"com.renvirio.transfer.MyPushMessageReceiver", "sReceiver"},
                {"com.renvirio.transfer.share.ShareQQManager", "sInstance"},
                {"com.renvirio.transfer.share.ShareSinaManager", "sInstance"},
                {"com.renvirio.transfer.share.ShareWeixinManager", "sInstance"}};
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            // setAccessible lets set() work even when the field is private. Passing null as the
            // target works because each field is static.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; background threads go on meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any idling, so one that already holds costs no looper
        // time. After that, each round moves the looper 10 ms and sleeps 10 ms, for up to 500
        // rounds.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    public static String startedClass(Activity activity) {
        // The intent is removed from the shadow's queue, so a second call sees the next start or
        // null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static void click(View parent, int id) {
        // performClick returns true only when a click listener ran, so a view without a listener
        // fails here. Idling afterwards runs what the listener posted, such as a dialog or popup.
        assertTrue(parent.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves one answer on this machine for every path; the caller stops it. */
    public static HttpServer serve(int status, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body length is sent as a fixed length. An empty body gives 0, which HttpServer
            // treats as chunked encoding, and that still ends empty once the exchange closes.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // With no executor set, HttpServer handles requests on the thread started by start(),
        // apart from the test thread.
        server.start();
        return server;
    }

    public static String address(HttpServer server) {
        // There is no trailing slash, so callers add paths beginning with "/".
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
