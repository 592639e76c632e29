/*
 * Checks the touch pad in two sessions, feeding touches straight to the pad through Pads.touch.
 * Control type 2 sends absolute touches, each position a fraction of the pad's size with an action
 * byte. Type 6 sends relative mouse moves and taps, and drags once a touch has been held. Between
 * frames Pads.sent waits for the relay to empty.
 */
package com.huawei.gamesdk.phone.remote;

import static com.huawei.gamesdk.phone.remote.Pads.expect;
import static com.huawei.gamesdk.phone.remote.Pads.sent;
import static com.huawei.gamesdk.phone.remote.Pads.touch;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.gamesdk.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The touch pad sends touches (type 2) or mouse moves, drags and taps (type 6). */
@RunWith(RobolectricTestRunner.class)
public class TouchPadTest {

    @Test
    public void touchesThenMouse() throws Exception {
        ActivityController<CtrlTouchPadActivity> touchScreen = Pads.join(Pads.game(2, 2), CtrlTouchPadActivity.class);
        CtrlTouchPadActivity pad = touchScreen.get();
        View area = pad.touchPad;
        // The pad's laid-out size; the fractions below are taken against it.
        float w = area.getWidth();
        float h = area.getHeight();
        Phone.box().clearFrames();

        touch(area, MotionEvent.ACTION_DOWN, w / 4, h / 2);
        // A down at w/4, h/2 becomes 0.25, 0.5 with action byte 0; a move sends byte 2 and an up
        // byte 1.
        expect(3, 21, (byte) 0, 0.25f, 0.5f);
        sent(pad.controlSetting);
        touch(area, MotionEvent.ACTION_MOVE, w / 2, h / 4);
        expect(3, 21, (byte) 2, 0.5f, 0.25f);
        sent(pad.controlSetting);
        touch(area, MotionEvent.ACTION_UP, w / 2, h / 4);
        expect(3, 21, (byte) 1, 0.5f, 0.25f);
        sent(pad.controlSetting);
        touchScreen.pause().stop().destroy();

        CtrlTouchPadActivity mouse = Pads.join(Pads.game(6, 6), CtrlTouchPadActivity.class).get();
        area = mouse.touchPad;
        Phone.box().clearFrames();
        touch(area, MotionEvent.ACTION_DOWN, 100, 100);
        touch(area, MotionEvent.ACTION_MOVE, 130, 110);
        // Moves send deltas from the last position: 100,100 to 130,110 gives 30, 10, then 130,160
        // gives 0, 50.
        expect(3, 24, 6, 30f, 10f);
        sent(mouse.controlSetting);
        touch(area, MotionEvent.ACTION_MOVE, 130, 160); // straight down
        expect(3, 24, 6, 0f, 50f);
        sent(mouse.controlSetting);
        touch(area, MotionEvent.ACTION_UP, 130, 160);

        touch(area, MotionEvent.ACTION_DOWN, 100, 100);
        touch(area, MotionEvent.ACTION_UP, 100, 100);
        // A down and up at the same point with no move is a tap, frame 3,26 carrying the control
        // type only.
        expect(3, 26, 6);

        // held still for 300 ms, the touch drags
        touch(area, MotionEvent.ACTION_DOWN, 100, 100);
        // 500 ms of real time is longer than the 300 ms hold.
        Thread.sleep(500);
        touch(area, MotionEvent.ACTION_MOVE, 120, 100);
        expect(3, 25, 6, 0, 20f, 0f);
        sent(mouse.controlSetting);
        touch(area, MotionEvent.ACTION_MOVE, 130, 105);
        // Drag phases are 0 on start, 2 while moving and 1 on release; the second move is 130-120,
        // 105-100, so 10, 5.
        expect(3, 25, 6, 2, 10f, 5f);
        sent(mouse.controlSetting);
        touch(area, MotionEvent.ACTION_UP, 130, 105); // lifted where the last move ended
        expect(3, 25, 6, 1, 0f, 0f);
        // The count runs from the clear made after this session joined.
        assertEquals("only the first two moves are plain ones", 2,
                Phone.box().frames().stream().filter(f -> f.command() == 24).count());

        // held still, a move of 1 px drags too, so the lift ends the drag; a cancel ends one as well
        for (int action : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            touch(area, MotionEvent.ACTION_DOWN, 100, 100);
            Thread.sleep(500);
            touch(area, MotionEvent.ACTION_MOVE, 101, 100);
            expect(3, 25, 6, 0, 1f, 0f);
            sent(mouse.controlSetting);
            // The loop ends the drag once with a lift and once with a cancel; both must send phase
            // 1 with zero deltas.
            touch(area, action, 101, 100);
            expect(3, 25, 6, 1, 0f, 0f);
            sent(mouse.controlSetting);
        }
    }
}
