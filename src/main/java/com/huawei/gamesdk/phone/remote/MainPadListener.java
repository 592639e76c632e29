/*
 * Relays the main pad's d-pad gestures to the control setting as DPAD keys and passes raw touches
 * on to the activity.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.KeyEvent;
import android.view.MotionEvent;

final class MainPadListener implements TouchDpadListener {

    final CtrlMainPadActivity activity;

    MainPadListener(CtrlMainPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDpadReset() {
        activity.logMessage("--onDpadClicked--");
        if (activity.enabled && activity.controlSetting != null) {
            activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
            activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
            activity.vibrate();
            CtrlMainPadActivity.playClickSound(activity.touchDpad);
        }
    }

    @Override
    public final void onDpadTouch(MotionEvent event) {
        // Every raw touch goes to the activity's handleTouch unchanged, whatever the enabled
        // state.
        activity.handleTouch(event);
    }

    @Override
    public final void onDpadDirection(Direction direction, boolean down) {
        activity.logMessage("onDpadMoved direction = " + direction + " pressed = " + down);
        if (activity.enabled && activity.controlSetting != null) {
            // Only the four straight directions send a key; down selects ACTION_DOWN and its
            // absence ACTION_UP. Diagonals, IDLE and CENTER send nothing yet still vibrate and
            // click, and feedback follows both press and release.
            switch (direction) {
                case RIGHT:
                    activity.controlSetting.sendKeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
                    break;
                case LEFT:
                    activity.controlSetting.sendKeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
                    break;
                case UP:
                    activity.controlSetting.sendKeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
                    break;
                case DOWN:
                    activity.controlSetting.sendKeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
                default:
                    break;
            }
            activity.vibrate();
            CtrlMainPadActivity.playClickSound(activity.touchDpad);
        }
    }
}
