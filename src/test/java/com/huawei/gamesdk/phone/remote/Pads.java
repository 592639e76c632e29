/*
 * Shared steps for the pad tests. game builds a TvBox.Game that differs only in control types and
 * sensors. join sets it on the box and presses the join button in the search screen's first row,
 * and next turns the app's next started intent into a resumed, focused activity. touch, sent,
 * expect and key feed input to a screen and check what the box receives. The search screen is held
 * in a static field, so only the first join starts the home screen; later joins reuse it and wait
 * for the list to show the new game.
 */
package com.huawei.gamesdk.phone.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.gamebox.model.GameInfo;
import com.huawei.gamesdk.data.PeerInfo;
import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.RemoteUserManager;
import com.huawei.gamesdk.phone.user.SearchPlayActivity;

import java.util.Arrays;
import java.util.Objects;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import tvbox.TvBox;

/** Joins the TV box stand-in's game through the app's own screens; touches and frames for the pad tests. */
final class Pads {
    /**
     * Set by the first join and never cleared here, so every later join goes straight to waiting
     * on the list.
     */
    private static SearchPlayActivity search;

    /** A ready game with these control types and sensors. */
    static TvBox.Game game(int ctrlType, int masterCtrlType, int... sensorTypes) {
        return new TvBox.Game("TestGame", ctrlType, masterCtrlType, sensorTypes, 5000L, "com.example.testgame", "1.0", 1, 0);
    }

    /** Sets the box's game, waits for the search list to tell it, presses the row's join button, builds the screen it opens. */
    static <T extends Activity> ActivityController<T> join(TvBox.Game game, Class<T> screen) throws Exception {
        Phone.box().setGame(game);
        if (search == null) {
            Activity home = Phone.start();
            home.findViewById(R.id.search_play).performClick();
            search = Phone.follow(home, SearchPlayActivity.class);
        }
        // A peer counts only when its control type, master control type and sensors all equal the
        // game's, so an earlier game with other values can't end the wait.
        assertTrue("game info " + game, Phone.waitFor(() -> listed(game), 15000));
        ListView list = search.findViewById(R.id.list_view);
        // The first row is built from the adapter and its button clicked, so the new game is
        // assumed to be in row 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_play).performClick();
        return next(screen);
    }

    private static boolean listed(TvBox.Game game) {
        for (Object peer : RemoteUserManager.getInstance().getGames()) {
            GameInfo info = ((PeerInfo) peer).getGameInfo();
            if (info != null && info.getCtrlId() == game.ctrlType() && info.getMasterCtrlId() == game.masterCtrlType()
                    && Arrays.equals(info.getSupportedCtrlIds(), game.sensorTypes())) {
                return true;
            }
        }
        return false;
    }

    /** Builds the activity of the next started intent, which must name screen, and gives it focus. */
    static <T extends Activity> ActivityController<T> next(Class<T> screen) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeking waits without consuming; getNextStartedActivity then consumes the intent, so the
        // next call sees the one after it.
        assertTrue("started " + screen.getSimpleName(), Phone.waitFor(() -> app.peekNextStartedActivity() != null, 10000));
        Intent intent = app.getNextStartedActivity();
        assertTrue(intent.toString(), intent.getComponent().getClassName().equals(screen.getName()));
        // the window gets focus once shown, as on a phone
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now; it is recycled once
        // dispatched, and the view's handled flag is returned.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** Waits until the relay thread has sent every value it holds (it clears each after sending). */
    static void sent(InputRelay relay) throws InterruptedException {
        assertTrue(Phone.waitFor(() -> relay.mouseX == 0f && relay.mouseY == 0f && relay.touchAction < 0 && relay.sensorType < 0
                && !relay.clickPending, 5000));
    }

    /** Asserts that the box gets module,command with these args next (floats within 0.01). */
    static void expect(int module, int command, Object... args) throws Exception {
        Object[] got = Phone.box().awaitFrame(module, command, 5000);
        assertNotNull(module + "," + command + " not sent", got);
        // Lengths must match exactly, so expect(1, 30) fails on a frame that carries any argument.
        assertEquals(Arrays.deepToString(got), args.length, got.length);
        for (int i = 0; i < args.length; i++) {
            // Floats pass within 0.01, e.g. 0.2549f for 0.25f; everything else uses deepEquals, so
            // float arrays must be exact and a Byte 0 never equals an Integer 0.
            if (args[i] instanceof Float) {
                assertEquals(Arrays.deepToString(got), (Float) args[i], (Float) got[i], 0.01f);
            } else {
                assertTrue(Arrays.deepToString(got), Objects.deepEquals(args[i], got[i]));
            }
        }
    }

    /** Asserts the key's down and up (3,22). */
    static void key(int code) throws Exception {
        // The down frame, byte 0, is awaited before the up frame, byte 1.
        expect(3, 22, (byte) 0, code);
        expect(3, 22, (byte) 1, code);
    }
}
