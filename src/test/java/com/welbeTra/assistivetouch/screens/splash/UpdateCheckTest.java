/*
 * Tests the launcher's update check against a local HTTP server that serves the remote tree. Each
 * test sets the JSON to serve, launches SplashActivity from the package's launch intent, and then
 * polls app.updateCheckCompleted while idling the main looper, because the reply arrives on
 * another thread. Depending on the served versions, the splash shows a blocking dialog or a
 * skippable one, or goes to HomeActivity exactly once. The hold latch lets a test delay the reply
 * past SplashActivity.UPDATE_TIMEOUT_MS.
 */
package com.welbeTra.assistivetouch.screens.splash;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.welbeTra.assistivetouch.AssistiveTouchApplication;
import com.welbeTra.assistivetouch.screens.HomeActivity;
import com.welbetra.assistivetouch.R;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher reads the remote tree (served here on the firebase_database_url address). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Serves a mandatory version newer than the app's, plus ad keys and flags; its message and
     * button title replace the app's default strings in the dialog.
     */
    private static final String MANDATORY = "{\"update\":{\"mandatoryVersion\":\"1.0.1\",\"optionalVersion\":\"1.0\","
            + "\"navigationlink\":\"https://example.com/app\",\"message\":\"Please update\",\"buttontitile\":\"Get it\"},"
            + "\"Admob\":{\"RewardAd\":\"reward-1\"},\"showAds\":\"T\",\"showRewardAds\":\"T\"}";

    private AssistiveTouchApplication app;
    private HttpServer server;
    /**
     * Marked volatile because the handler reads tree and hold on the server's thread while the
     * test thread changes them.
     */
    private volatile String tree; // null: the server answers 500
    /**
     * A latch created at zero lets replies go out at once; a test swaps in a latch of count 1 to
     * hold the reply back.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    @Before
    public void serve() throws Exception {
        app = (AssistiveTouchApplication) RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9000), 0);
        server.createContext("/", exchange -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
            byte[] body = String.valueOf(tree).getBytes(UTF_8);
            exchange.sendResponseHeaders(tree == null ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Releasing the latch before stopping lets any handler still waiting finish, so no server
        // thread stays blocked after the test.
        hold.countDown();
        server.stop(0);
    }

    @Test
    public void newerMandatoryVersionShowsUnskippableDialogOpeningTheLinkAndStoresAdKeys() throws Exception {
        SplashActivity splash = launch(MANDATORY);
        awaitAnswer();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Get it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ten seconds of main-looper time lets any delayed navigation run; afterwards only the
        // view intent may have been started, and the dialog must still be showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app", view.getDataString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Ad keys from the tree are written under PREF_ names in the "comsmartappskassistivetouch"
        // preferences file.
        SharedPreferences prefs = app.getSharedPreferences("comsmartappskassistivetouch", 0);
        assertEquals("reward-1", prefs.getString("PREF_ADMOB_REWARD_AD_ID", null));
        assertEquals("T", prefs.getString("PREF_SHOW_ADS", null));
        assertEquals("T", prefs.getString("PREF_SHOW_REWARD_ADS", null));
    }

    @Test
    public void newerOptionalVersionShowsTheAppsStringsAndItsDismissButtonGoesHome() throws Exception {
        SplashActivity splash = launch("{\"update\":{\"mandatoryVersion\":\"1.0\",\"optionalVersion\":\"1.1\"}}");
        awaitAnswer();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.update), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertWentHomeOnce(splash);
    }

    @Test
    public void noNewerVersionReadErrorOrNoAnswerInTimeGoHomeOnce() throws Exception {
        // Mandatory 0.9 with optional 1.0.0 counts as no newer version, and null makes the server
        // answer with status 500; both cases must lead home.
        for (String answer : new String[]{"{\"update\":{\"mandatoryVersion\":\"0.9\",\"optionalVersion\":\"1.0.0\"}}", null}) {
            SplashActivity splash = launch(answer);
            awaitAnswer();
            assertWentHomeOnce(splash);
        }
        hold = new CountDownLatch(1);
        SplashActivity splash = launch(MANDATORY);
        // Advancing looper time past the timeout before releasing the reply makes the answer
        // arrive after the splash has already gone home, so no dialog appears and home is not
        // started a second time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.UPDATE_TIMEOUT_MS));
        hold.countDown();
        awaitAnswer();
        assertWentHomeOnce(splash);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private SplashActivity launch(String answer) {
        tree = answer;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private void awaitAnswer() throws InterruptedException {
        // Polls for at most 200 rounds of 25 ms, about five seconds of real time, and idles the
        // looper each round so the splash's main-thread callbacks can run.
        for (int i = 0; i < 200 && !app.updateCheckCompleted; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(app.updateCheckCompleted);
    }

    private static void assertWentHomeOnce(SplashActivity splash) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean that both the timeout and the answer navigated.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
