/*
 * Feeds touches straight to the two pad views, records what their listeners report as +direction
 * and -direction strings, and compares the whole list. Each test first lays the pad out at a fixed
 * size, because the distances in its comments are measured from the laid-out middle.
 */
package com.huawei.gamesdk.phone.remote;

import static com.huawei.gamesdk.phone.remote.Pads.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The direction rules of the two d-pads: dead zone, sectors and diagonals, latching, release on lift. */
@RunWith(RobolectricTestRunner.class)
public class DpadDirectionTest {
    /**
     * Shared by both listeners; cleared between the soft pad's two gestures.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void softDpadPressesEachNewSectorAfterReleasingTheHeldOne() {
        // 200 px: touches count within 90 px of the middle, the middle 40 px is dead, an axis counts past 20 px
        SoftDpad dpad = new SoftDpad(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        dpad.setListener(new DpadKeyListener() {
            @Override
            public void onDirectionPressed(Direction direction, boolean down) {
                events.add("+" + direction);
            }

            @Override
            public void onDirectionReleased(Direction direction, boolean down) {
                if (direction.directional) { // leaving the dead zone "releases" CENTER, which has no key
                    events.add("-" + direction);
                }
            }
        });
        dpad.layout(0, 0, 200, 200);

        // From the middle at (100,100), the point (2,2) is about 139 px away, past the 90 px
        // reach, so the touch is refused.
        assertFalse("outside the pad", touch(dpad, MotionEvent.ACTION_DOWN, 2, 2));
        // The offset (10,10) is inside the dead middle, so nothing is pressed yet.
        touch(dpad, MotionEvent.ACTION_DOWN, 110, 110);
        // At offset (50,15) only x is past 20, so the direction is RIGHT.
        touch(dpad, MotionEvent.ACTION_MOVE, 150, 115);
        // At offset (50,30) both axes are past 20, so RIGHT is released and RIGHT_DOWN pressed.
        touch(dpad, MotionEvent.ACTION_MOVE, 150, 130);
        // The offset (-40,-60) jumps straight to LEFT_UP, again releasing the held direction
        // first.
        touch(dpad, MotionEvent.ACTION_MOVE, 60, 40);
        touch(dpad, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(List.of("+RIGHT", "-RIGHT", "+RIGHT_DOWN", "-RIGHT_DOWN", "+LEFT_UP", "-LEFT_UP"), events);

        events.clear();
        // The offset (0,60) gives DOWN, pressed and then released on the lift.
        touch(dpad, MotionEvent.ACTION_DOWN, 100, 160);
        touch(dpad, MotionEvent.ACTION_UP, 100, 160);
        assertEquals(List.of("+DOWN", "-DOWN"), events);
    }

    @Test
    public void touchDpadLatchesTheFirstDirectionFromWhereTheFingerWentDown() {
        // 400 px: the dead zone is 8 px around the finger's first point
        TouchDpad dpad = new TouchDpad(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        dpad.setListener(new TouchDpadListener() {
            @Override
            public void onDpadTouch(MotionEvent event) {
            }

            @Override
            public void onDpadDirection(Direction direction, boolean down) {
                events.add((down ? "+" : "-") + direction);
            }

            @Override
            public void onDpadReset() {
                events.add("centre");
            }
        });
        dpad.layout(0, 0, 400, 400);

        touch(dpad, MotionEvent.ACTION_DOWN, 50, 50);
        // The offset (5,4) from the first point stays in the dead zone, so the lift reports only
        // centre.
        touch(dpad, MotionEvent.ACTION_MOVE, 55, 54);
        touch(dpad, MotionEvent.ACTION_UP, 55, 54);
        touch(dpad, MotionEvent.ACTION_DOWN, 50, 50);
        // The offset (30,10) latches RIGHT; the next move to (0,70) and the lift at (-40,70) keep
        // RIGHT, which is released only on the lift.
        touch(dpad, MotionEvent.ACTION_MOVE, 80, 60);
        touch(dpad, MotionEvent.ACTION_MOVE, 50, 120);
        touch(dpad, MotionEvent.ACTION_UP, 10, 120);
        // With no move, the direction comes from where the finger lifts: (-10,-50) is UP, pressed
        // and released at once.
        touch(dpad, MotionEvent.ACTION_DOWN, 300, 300);
        touch(dpad, MotionEvent.ACTION_UP, 290, 250);
        // The exact diagonal (30,30) gives no direction and ends as centre.
        touch(dpad, MotionEvent.ACTION_DOWN, 300, 300);
        touch(dpad, MotionEvent.ACTION_UP, 330, 330);
        assertEquals(List.of("centre", "+RIGHT", "-RIGHT", "+UP", "-UP", "centre"), events);
    }
}
