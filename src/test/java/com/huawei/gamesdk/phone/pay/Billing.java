/*
 * Shared steps for the pay tests: joined brings the phone into the box's game and clears what that
 * left behind, open and started turn the app's next started intent into a running screen, sent
 * waits for the box's frames and compares them, and shows, showsBefore, type and click drive and
 * read a screen. joined must come first in each test, because open, started and sent see only what
 * happens after it. Each waiting step asserts, so a test stops at the first screen, intent or
 * frame that never arrives.
 */
package com.huawei.gamesdk.phone.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.gamesdk.phone.HomePlayMainActivity;
import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.RemoteUserManager;
import com.huawei.gamesdk.phone.user.SearchPlayActivity;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import tvbox.TvBox;

/** The phone in the box's game, the pay screens the box's frames open, and the frames the box gets back. */
final class Billing {
    static final String IMSI = "460001234567890";
    static final String IMEI = "860000000000001";

    private Billing() {
    }

    /** Starts the phone with a SIM, joins the box's game from the search list once a JVM, drops the screens started so far. */
    static TvBox joined() throws Exception {
        TvBox box = Phone.box();
        // The SIM's ids are set before Phone.start so that the app reads these values; PaySmsTest
        // expects them back in the box's frames.
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setDeviceId(IMEI);
        HomePlayMainActivity home = Phone.start();
        // The current game outlives a test, so a later test skips the search and join and goes
        // straight to the box's check.
        if (RemoteUserManager.getCurrentGame() == null) {
            home.findViewById(R.id.search_play).performClick();
            SearchPlayActivity search = Phone.follow(home, SearchPlayActivity.class);
            ListView list = search.findViewById(R.id.list_view);
            assertTrue("listed", Phone.waitFor(() -> list.getAdapter().getCount() > 0, 15000));
            // Builds the first row with getView and clicks its add button, which joins the first
            // listed game.
            list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_play).performClick();
            assertTrue("joined", Phone.waitFor(() -> RemoteUserManager.getCurrentGame() != null, 10000));
        }
        assertTrue("the box knows the phone", Phone.waitFor(() -> !box.phones().isEmpty(), 10000));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Consumes every intent started during the join, so that started later sees only the
        // screens opened by the box's pay requests.
        while (app.getNextStartedActivity() != null) {
            // the search and control screens
        }
        // Frames from the join are dropped so that sent matches only the frames caused by the
        // test's own steps.
        box.clearFrames();
        return box;
    }

    /** Builds the screen that the next started intent names, once the app started one. */
    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // setup takes the screen through create, start and resume with the same intent the app
        // sent, so the screen reads the same extras.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The next intent the app started, once it started one; it names the screen. */
    static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek waits without consuming the intent; only once an intent exists is it taken with
        // getNextStartedActivity, and its component must be this screen's class or the test fails.
        assertTrue("started " + screen.getSimpleName(),
                Phone.waitFor(() -> app.peekNextStartedActivity() != null, 10000));
        Intent intent = app.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts the box's next frame module,command and its args, running the main looper while it waits. */
    static void sent(TvBox box, int module, int command, Object... expected) throws InterruptedException {
        // A one-slot array lets the condition lambda store the frame it found.
        Object[][] got = new Object[1][];
        // The wait's own result is ignored; the assertNotNull below reports a frame that did not
        // come within 10 s.
        Phone.waitFor(() -> (got[0] = next(box, module, command)) != null, 10000);
        assertNotNull("frame " + module + "," + command, got[0]);
        // Both sides are compared as deepToString text, so a null arg matches null and array args
        // compare by content; for example, expected (3, 0, payId, "ab12", session) must print
        // exactly as the frame's args do.
        assertEquals(Arrays.deepToString(expected), Arrays.deepToString(got[0]));
    }

    static Object[] next(TvBox box, int module, int command) {
        try {
            // Turns the checked InterruptedException into an unchecked one, so the call can sit
            // inside a waitFor condition.
            return box.awaitFrame(module, command, 1);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void shows(Activity screen, String text) throws InterruptedException {
        // Polls the screen's visible text for up to 5 s; the text may appear anywhere in it.
        assertTrue(text, Phone.waitFor(() -> Phone.screen(screen).contains(text), 5000));
    }

    /** Runs the main looper one task at a time until the screen shows the text, before later messages change it. */
    static void showsBefore(Activity screen, String text) throws InterruptedException {
        // Unlike shows, each pass runs at most one main-looper task, so a text that a later
        // message replaces is still seen between the two messages.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        while (!Phone.screen(screen).contains(text)) {
            assertTrue(text, System.currentTimeMillis() < end);
            // When nothing is queued yet, it sleeps 10 ms and checks again until the 5 s limit.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    /**
     * Sets the text directly, without key events, as if it were typed all at once.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        // performClick fires even on hidden views, so this assertion first fails the test when the
        // button is not shown, naming it by its resource entry name.
        assertTrue("shown " + screen.getResources().getResourceEntryName(id), v.isShown());
        v.performClick();
    }
}
