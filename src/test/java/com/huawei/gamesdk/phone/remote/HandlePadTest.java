/*
 * Joins a game whose control screen is the handle pad, drives its soft d-pad and A/B/X/Y buttons
 * with raw touches, and checks through Pads.key the key codes the box gets, in order. Frames from
 * the join are cleared first, so the checks start at the first gesture.
 */
package com.huawei.gamesdk.phone.remote;

import static com.huawei.gamesdk.phone.remote.Pads.key;
import static com.huawei.gamesdk.phone.remote.Pads.touch;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The handle pad's d-pad sends its eight directions, each released before the next or in the middle, and A/B/X/Y. */
@RunWith(RobolectricTestRunner.class)
public class HandlePadTest {

    @Test
    public void directionsAndButtonsSendKeys() throws Exception {
        CtrlHandlePadActivity pad = Pads.join(Pads.game(4, 4), CtrlHandlePadActivity.class).get();
        SoftDpad dpad = pad.findViewById(R.id.control_handle_dpad);
        // c is the pad's middle and r half of that; on a 200 px pad r is 50 px, which lies between
        // the dead middle and the reach measured in DpadDirectionTest.
        int c = dpad.getWidth() / 2;
        int r = c / 2;
        Phone.box().clearFrames();

        // round the pad from the right, then lift
        int[][] steps = {{r, 0}, {r, r}, {0, r}, {-r, r}, {-r, 0}, {-r, -r}, {0, -r}, {r, -r}};
        int[] codes = {KeyEvent.KEYCODE_DPAD_RIGHT, 153, KeyEvent.KEYCODE_DPAD_DOWN, 151, KeyEvent.KEYCODE_DPAD_LEFT, 150,
                KeyEvent.KEYCODE_DPAD_UP, 152};
        for (int i = 0; i < steps.length; i++) {
            touch(dpad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, c + steps[i][0], c + steps[i][1]);
        }
        // The lift repeats the last step's point, so it only releases the held right-up key.
        touch(dpad, MotionEvent.ACTION_UP, c + r, c - r);
        // Each direction change sends its key, so the eight keys come in the order of the steps.
        for (int code : codes) {
            key(code);
        }

        // back in the middle the held key is released: right, middle, left; then down, lifted in the middle
        touch(dpad, MotionEvent.ACTION_DOWN, c + r, c);
        // Back in the dead middle, the held RIGHT is released with no new key, so LEFT is the next
        // key after RIGHT.
        touch(dpad, MotionEvent.ACTION_MOVE, c, c);
        touch(dpad, MotionEvent.ACTION_MOVE, c - r, c);
        touch(dpad, MotionEvent.ACTION_UP, c - r, c);
        touch(dpad, MotionEvent.ACTION_DOWN, c, c + r);
        // Lifting in the middle after DOWN adds no key.
        touch(dpad, MotionEvent.ACTION_UP, c, c);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);

        int[] buttons = {R.id.btn_a, R.id.btn_b, R.id.btn_x, R.id.btn_y};
        int[] buttonCodes = {KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X,
                KeyEvent.KEYCODE_BUTTON_Y};
        for (int i = 0; i < buttons.length; i++) {
            // The point (5,5) lies inside each button, so each press and lift sends that button's
            // key once.
            touch(pad.findViewById(buttons[i]), MotionEvent.ACTION_DOWN, 5, 5);
            touch(pad.findViewById(buttons[i]), MotionEvent.ACTION_UP, 5, 5);
            key(buttonCodes[i]);
        }

        // a gesture the system cancels lets go of its button and direction as a lift does
        touch(pad.findViewById(R.id.btn_a), MotionEvent.ACTION_DOWN, 5, 5);
        touch(pad.findViewById(R.id.btn_a), MotionEvent.ACTION_CANCEL, 5, 5);
        key(KeyEvent.KEYCODE_BUTTON_A);
        // After the cancel, the handle_a view must not stay pressed.
        assertFalse(pad.findViewById(R.id.handle_a).isPressed());
        touch(dpad, MotionEvent.ACTION_DOWN, c + r, c);
        touch(dpad, MotionEvent.ACTION_CANCEL, c + r, c);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
    }
}
