/*
 * Drives whole sessions between the phone and the box: joining with master and non-master screens,
 * refusals, invitations, vibration, heartbeat loss, exit, kick, game over, and the phone's answers
 * to the box's info and state requests. Every test starts from search(), which opens the home and
 * search screens and stores the box in the field. play joins row 0 and builds the main pad from
 * the intent it starts, while started only reads the next intent's class name. Tests that change
 * the box's game set TvBox.defaultGame() again at the end, so the next test sees the usual game.
 */
package com.huawei.gamesdk.phone.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.HomePlayMainActivity;
import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.remote.CtrlHandlePadActivity;
import com.huawei.gamesdk.phone.remote.CtrlMainPadActivity;
import com.huawei.gamesdk.phone.remote.CtrlTouchPadActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tvbox.TvBox;

/** Joining the box's game and what the box says during a session. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Set by search(); the first test uses Phone.box() directly because it sets the game before
     * search() has filled this field.
     */
    private TvBox box;

    @Test
    public void joiningOpensTheControlScreenOfTheGameOrTellsWhyNot() throws Exception {
        // control type 2 (touch pad), master control type 4 (handle pad)
        Phone.box().setGame(new TvBox.Game("PadGame", 2, 4, new int[0], 5000L, "com.example.padgame", "1.0", 1, 0));
        // The finally restores the default game even when an assertion fails, so later tests find
        // the usual game.
        try {
            SearchPlayActivity search = search();
            join(search, 0);
            // With master type 4 the first screen is the handle pad; the box's next 1,3 frame
            // opens the touch pad of control type 2.
            assertEquals(CtrlHandlePadActivity.class.getName(), started()); // the box's first player is master
            box.send(1, 3, false, 0); // any other player
            assertEquals(CtrlTouchPadActivity.class.getName(), started());

            // The dialog shows the reason followed by a fixed suffix; with no reason, only the
            // fixed text is shown.
            box.refuse("人数已满");
            assertTrue(Phone.waitFor(() -> "人数已满, 加入游戏失败。".equals(text(ShadowDialog.getLatestDialog())), 5000));
            box.refuse(null); // a later refusal shows its own reason, here none
            assertTrue(Phone.waitFor(() -> "加入游戏失败".equals(text(ShadowDialog.getLatestDialog())), 5000));

            // a second box is listed, then goes away before its row's join is pressed
            TvBox gone = new TvBox("127.0.0.3", 0, 0, TvBox.defaultGame());
            gone.start();
            ListView list = search.findViewById(R.id.list_view);
            assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
            // The row view is built while the second box is still listed, and its click comes only
            // after that box has gone.
            View joinGone = list.getAdapter().getView(1, null, list).findViewById(R.id.btn_add_play);
            gone.stop();
            // the row goes with the box's BYEBYE; the phone's connection to it, on that connection's own thread
            Map<?, ?> connections = connections();
            // Waiting for both the row and the connection keyed by the box's IP makes sure the
            // click comes after the phone has dropped the box.
            assertTrue(Phone.waitFor(() -> list.getAdapter().getCount() == 1 && !connections.containsKey("127.0.0.3"), 5000));
            joinGone.performClick();
            // Joining a box that has gone shows the join_error_500 toast.
            assertTrue(Phone.waitFor(
                    () -> search.getString(R.string.join_error_500).equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            Phone.box().setGame(TvBox.defaultGame());
        }
    }

    @Test
    public void anAcceptedInvitationJoinsTheGameADeclinedOneSendsNothing() throws Exception {
        search();
        box.clearFrames();
        box.invite("Tom");
        Dialog declined = invitation();
        declined.findViewById(R.id.btn_cancel).performClick();
        assertFalse(declined.isShowing());
        // A second with no 1,27 is taken to mean that declining sent nothing.
        assertNull(box.awaitFrame(1, 27, 1000));

        box.invite("Tom");
        Dialog accepted = invitation();
        // Each invitation shows a new dialog instance.
        assertTrue(accepted != declined);
        accepted.findViewById(R.id.btn_ok).performClick();
        // Accepting sends 1,27 with no arguments, and the default game opens the main pad.
        assertArrayEquals(new Object[0], box.awaitFrame(1, 27, 5000));
        assertEquals(CtrlMainPadActivity.class.getName(), started());
    }

    @Test
    public void theBoxSessionEventsReachTheControlScreen() throws Exception {
        SearchPlayActivity search = search();
        CtrlMainPadActivity ctrl = play(search);

        // vibration patterns reach the vibrator only while vibration is on
        Vibrator vibrator = ctrl.getSystemService(Vibrator.class);
        View vibration = ctrl.findViewById(R.id.control_vibration);
        vibration.performClick();
        // Compared by content with the last pattern the shadow vibrator received.
        long[] pattern = {0, 100, 50, 200};
        box.vibrate(pattern, -1);
        assertTrue(Phone.waitFor(() -> Arrays.equals(pattern, shadowOf(vibrator).getPattern()), 5000));
        vibration.performClick();
        // Sent with vibration off; the askState reply comes after it, which shows the phone has
        // handled it, and the old pattern must remain.
        box.vibrate(new long[] {0, 300}, -1);
        box.clearFrames();
        box.askState(); // answered after the phone has taken the pattern
        assertNotNull(box.awaitFrame(1, 32, 5000));
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());

        // a box that stops answering the heartbeat: the reconnect dialog asks the game again
        box.setSilent(true);
        try {
            // Up to 15 s for the heartbeat to fail and the reconnect alert to show.
            assertTrue(Phone.waitFor(
                    () -> ctrl.getString(R.string.control_connect_alert).equals(text(ShadowDialog.getLatestDialog())),
                    15000));
            box.clearFrames();
            // Its OK asks for the game again with 1,27, and the main pad is started anew.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertNotNull(box.awaitFrame(1, 27, 5000));
        } finally {
            box.setSilent(false);
        }
        assertEquals(CtrlMainPadActivity.class.getName(), started());

        // the exit dialog's confirm leaves the game
        ctrl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ctrl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertNotNull(box.awaitFrame(1, 29, 5000));
        assertTrue(ctrl.isFinishing());

        // a kick opens the search screen
        CtrlMainPadActivity kicked = play(search);
        box.kick();
        assertEquals(SearchPlayActivity.class.getName(), started());
        assertTrue(Phone.waitFor(kicked::isFinishing, 5000));

        // game over closes the control screen
        CtrlMainPadActivity over = play(search);
        box.state(-1);
        assertTrue(Phone.waitFor(over::isFinishing, 5000));
        box.setGame(TvBox.defaultGame());
    }

    @Test
    public void answersTheBoxWithThePhoneInfoAndTheGameState() throws Exception {
        search();
        box.clearFrames();
        box.askInfo();
        Object[] info = box.awaitFrame(1, 22, 5000);
        // Only indexes 0, 1, 7, 8 and 9 of the ten fields are checked: brand, model, device id,
        // TCP port and UDP port.
        assertEquals(10, info.length);
        assertEquals(Build.BRAND, info[0]);
        assertEquals(Build.MODEL, info[1]);
        assertEquals(RemoteUserManager.getPhone().getDevice().getId(), info[7]);
        assertEquals(ConnectManager.getInstance().getTcpPort(), info[8]);
        assertEquals(ConnectManager.getInstance().getUdpPort(), info[9]);

        box.state(2); // the phone tells every game its new state
        box.askState();
        // Two frames carrying 2 are expected, one for the pushed state and one answering askState.
        assertArrayEquals(new Object[] {2}, box.awaitFrame(1, 32, 5000));
        assertArrayEquals(new Object[] {2}, box.awaitFrame(1, 32, 5000));
        box.setGame(TvBox.defaultGame());
    }

    /** Starts the phone and opens the search screen, listing the box's game. */
    private SearchPlayActivity search() throws Exception {
        box = Phone.box();
        HomePlayMainActivity home = Phone.start();
        home.findViewById(R.id.search_play).performClick();
        SearchPlayActivity search = Phone.follow(home, SearchPlayActivity.class);
        // Waits up to 10 s for the game's name only, not the address.
        assertTrue(Phone.waitFor(() -> Phone.screen(search).contains(box.getGame().name()), 10000));
        return search;
    }

    private static void join(SearchPlayActivity search, int row) {
        ListView list = search.findViewById(R.id.list_view);
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_add_play).performClick();
    }

    /** Joins the listed game and opens the control screen the phone starts. */
    private static CtrlMainPadActivity play(SearchPlayActivity search) throws Exception {
        // join does not wait, so play polls for the intent that the click starts.
        join(search, 0);
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it consumed; each poll consumes at
        // most one intent.
        assertTrue(Phone.waitFor(() -> (next[0] = nextStarted()) != null, 5000));
        assertEquals(CtrlMainPadActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(CtrlMainPadActivity.class, next[0]).setup().get();
    }

    /** The class name of the next activity the app starts. */
    private static String started() throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(Phone.waitFor(() -> (next[0] = nextStarted()) != null, 5000));
        return next[0].getComponent().getClassName();
    }

    private static Intent nextStarted() {
        // Consumes the intent, so each started intent is seen only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Dialog invitation() throws InterruptedException {
        // String.valueOf turns the null for a missing dialog into text, so the wait keeps polling
        // instead of throwing.
        assertTrue(Phone.waitFor(() -> String.valueOf(text(ShadowDialog.getLatestDialog())).contains("Tom邀请您加入"), 5000));
        return ShadowDialog.getLatestDialog();
    }

    /** The phone's open connections by address. */
    private static Map<?, ?> connections() throws ReflectiveOperationException {
        // Read by reflection from a private field; the map itself is returned, so waits on it see
        // the manager's later removals.
        Field connections = ConnectManager.class.getDeclaredField("connections");
        connections.setAccessible(true);
        return (Map<?, ?>) connections.get(ConnectManager.getInstance());
    }

    /** The message of a showing dialog, else null. */
    private static String text(Dialog dialog) {
        // Null when there is no dialog or it is hidden, so waits only ever compare the text of a
        // showing dialog.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString() : null;
    }
}
