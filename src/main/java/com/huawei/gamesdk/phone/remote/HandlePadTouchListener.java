/*
 * Maps touches on the A, B, X and Y buttons of the handle pad to gamepad key events and mirrors
 * each press on a matching image view.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.gamesdk.phone.R;

final class HandlePadTouchListener implements View.OnTouchListener {

    final CtrlHandlePadActivity activity;

    HandlePadTouchListener(CtrlHandlePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int keycode = 0;
        int resId = 0;
        boolean result = false;
        // The touched button's id chooses both the keycode and the view whose pressed state shows
        // the touch; other ids leave both at 0.
        switch (v.getId()) {
            case R.id.btn_y:
                keycode = KeyEvent.KEYCODE_BUTTON_Y;
                resId = R.id.handle_y;
                break;
            case R.id.btn_x:
                keycode = KeyEvent.KEYCODE_BUTTON_X;
                resId = R.id.handle_x;
                break;
            case R.id.btn_b:
                keycode = KeyEvent.KEYCODE_BUTTON_B;
                resId = R.id.handle_b;
                break;
            case R.id.btn_a:
                keycode = KeyEvent.KEYCODE_BUTTON_A;
                resId = R.id.handle_a;
                break;
            default:
                break;
        }
        // DOWN, UP and CANCEL are consumed; moves return false. A cancel releases like a lift.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.logMessage("KEY_DOWN: " + keycode);
                // The key goes out only while enabled and a control setting exists, but the
                // highlight, vibration and click sound below run regardless.
                if (activity.enabled) {
                    if (activity.controlSetting != null) {
                        activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, keycode);
                    }
                }
                // For example, a touch down on btn_a sends KEYCODE_BUTTON_A down and marks
                // handle_a pressed; the matching UP or CANCEL sends the key up and clears it.
                activity.findViewById(resId).setPressed(true);
                activity.vibrate();
                CtrlHandlePadActivity.playClickSound(activity.findViewById(resId));
                result = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.logMessage("KEY_UP: " + keycode);
                if (activity.enabled) {
                    if (activity.controlSetting != null) {
                        activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, keycode);
                    }
                }
                // A release gives no vibration or sound.
                activity.findViewById(resId).setPressed(false);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }
}
