package com.huawei.gamesdk.phone.remote;

import static com.huawei.gamesdk.phone.remote.Pads.key;
import static com.huawei.gamesdk.phone.remote.Pads.touch;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the main d-pad screen sends its keys to the box. */
@RunWith(RobolectricTestRunner.class)
public class MainPadTest {

    @Test
    public void swipeTapBackAndHomeSendKeys() throws Exception {
        CtrlMainPadActivity pad = Pads.join(Pads.game(1, 1), CtrlMainPadActivity.class).get();
        Phone.box().clearFrames();
        TouchDpad dpad = pad.findViewById(R.id.control_touch_dpad);
        int x = dpad.getWidth() / 2;
        int y = dpad.getHeight() / 2;

        touch(dpad, MotionEvent.ACTION_DOWN, x, y);
        touch(dpad, MotionEvent.ACTION_MOVE, x + 60, y + 10);
        touch(dpad, MotionEvent.ACTION_UP, x + 80, y + 40);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);

        touch(dpad, MotionEvent.ACTION_DOWN, x, y);
        touch(dpad, MotionEvent.ACTION_UP, x + 1, y);
        key(KeyEvent.KEYCODE_DPAD_CENTER);

        touch(pad.findViewById(R.id.control_back), MotionEvent.ACTION_DOWN, 5, 5);
        touch(pad.findViewById(R.id.control_back), MotionEvent.ACTION_UP, 5, 5);
        key(KeyEvent.KEYCODE_BACK);

        pad.findViewById(R.id.control_home).performClick();
        key(157);
    }
}
