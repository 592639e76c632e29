/*
 * Turns d-pad presses on the handle pad into key down and up events sent through the control
 * setting, with vibration and a click sound on each press.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.KeyEvent;

import com.huawei.gamesdk.phone.R;

final class HandlePadDpadListener implements DpadKeyListener {

    final CtrlHandlePadActivity activity;

    HandlePadDpadListener(CtrlHandlePadActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is sent while the activity is disabled or has no control setting. IDLE and CENTER
     * leave keycode at 0 and are dropped, so only the eight directional values produce a key.
     */
    private void sendDpadKey(int action, Direction d) {
        int keycode;
        if (activity.enabled) {
            keycode = 0;
            if (activity.controlSetting != null) {
                switch (d) {
                    case RIGHT:
                        keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
                        break;
                    case LEFT:
                        keycode = KeyEvent.KEYCODE_DPAD_LEFT;
                        break;
                    case UP:
                        keycode = KeyEvent.KEYCODE_DPAD_UP;
                        break;
                    case DOWN:
                        keycode = KeyEvent.KEYCODE_DPAD_DOWN;
                        break;
                    case LEFT_UP:
                        // The four diagonals use the fixed codes 150 to 153, passed on as they
                        // stand.
                        keycode = 150;
                        break;
                    case LEFT_DOWN:
                        keycode = 151;
                        break;
                    case RIGHT_UP:
                        keycode = 152;
                        break;
                    case RIGHT_DOWN:
                        keycode = 153;
                        break;
                    default:
                        break;
                }
                if ((keycode != 0) && (activity.controlSetting != null)) {
                    activity.controlSetting.sendKeyEvent(action, keycode);
                }
            }
        }
    }

    @Override
    public final void onDirectionPressed(Direction d, boolean down) {
        // The down flag is only logged; the key action comes from which callback fired.
        activity.logMessage("onDpadClickDown direction = " + d + " pressed = " + down);
        sendDpadKey(KeyEvent.ACTION_DOWN, d);
        // Feedback runs on every press even when no key was sent; releases give no feedback.
        activity.vibrate();
        CtrlHandlePadActivity.playClickSound(activity.findViewById(R.id.control_handle_dpad));
    }

    @Override
    public final void onDirectionReleased(Direction d, boolean down) {
        activity.logMessage("onDpadClickUp direction = " + d + " pressed = " + down);
        sendDpadKey(KeyEvent.ACTION_UP, d);
    }

}
