/*
 * Joins a game whose control screen is the main pad and checks the keys that its touch d-pad, back
 * and home buttons send to the box. It then checks that the screen closes when the game ends and
 * that a screen rebuilt without the game still takes touches.
 */
package com.huawei.gamesdk.phone.remote;

import static com.huawei.gamesdk.phone.remote.Pads.key;
import static com.huawei.gamesdk.phone.remote.Pads.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main d-pad screen sends its keys to the box. */
@RunWith(RobolectricTestRunner.class)
public class MainPadTest {

    @Test
    public void swipeTapBackAndHomeSendKeys() throws Exception {
        CtrlMainPadActivity pad = Pads.join(Pads.game(1, 1), CtrlMainPadActivity.class).get();
        Phone.box().clearFrames();
        TouchDpad dpad = pad.findViewById(R.id.control_touch_dpad);
        // Gestures start from the pad's middle, so the offsets below are measured from there.
        int x = dpad.getWidth() / 2;
        int y = dpad.getHeight() / 2;

        touch(dpad, MotionEvent.ACTION_DOWN, x, y);
        touch(dpad, MotionEvent.ACTION_MOVE, x + 60, y + 10);
        // The finger moves by (60,10) and then lifts at (80,40); the key is RIGHT, taken from the
        // first move and not from the lift's more diagonal point.
        touch(dpad, MotionEvent.ACTION_UP, x + 80, y + 40);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);

        touch(dpad, MotionEvent.ACTION_DOWN, x, y);
        // A 1 px move stays in the dead zone, so the tap sends DPAD_CENTER.
        touch(dpad, MotionEvent.ACTION_UP, x + 1, y);
        key(KeyEvent.KEYCODE_DPAD_CENTER);

        touch(pad.findViewById(R.id.control_back), MotionEvent.ACTION_DOWN, 5, 5);
        touch(pad.findViewById(R.id.control_back), MotionEvent.ACTION_UP, 5, 5);
        key(KeyEvent.KEYCODE_BACK);

        // Home is a click, not a touch, and is expected as code 157.
        pad.findViewById(R.id.control_home).performClick();
        key(157);

        // a gesture the system cancels lets go of its direction and of back as a lift does
        touch(dpad, MotionEvent.ACTION_DOWN, x, y);
        touch(dpad, MotionEvent.ACTION_MOVE, x + 60, y + 10);
        touch(dpad, MotionEvent.ACTION_CANCEL, x + 60, y + 10);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The cancel also hides the touch point marker.
        assertEquals(View.GONE, pad.touchPointView.getVisibility());
        touch(pad.findViewById(R.id.control_back), MotionEvent.ACTION_DOWN, 5, 5);
        touch(pad.findViewById(R.id.control_back), MotionEvent.ACTION_CANCEL, 5, 5);
        key(KeyEvent.KEYCODE_BACK);

        // the game is over, and the system brings the screen back without it (as after the app's process ended)
        pad.findViewById(R.id.control_vibration).performClick();
        // The box reports state -1, after which the pad screen finishes on its own.
        Phone.box().state(-1);
        assertTrue(Phone.waitFor(pad::isFinishing, 5000));
        // Built with no intent and no current game, the new screen must take touches and its
        // teardown without throwing.
        ActivityController<CtrlMainPadActivity> back = Robolectric.buildActivity(CtrlMainPadActivity.class).setup();
        touch(back.get().findViewById(R.id.control_touch_dpad), MotionEvent.ACTION_DOWN, x, y);
        touch(back.get().findViewById(R.id.control_back), MotionEvent.ACTION_DOWN, 5, 5);
        back.pause().stop().destroy();
    }
}
