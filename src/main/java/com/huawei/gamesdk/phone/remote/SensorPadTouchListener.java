/*
 * Handles the sensor pad's OK button. In air mouse mode a press holds the mouse touch, and a
 * release without gyroscope movement marks a click pending; otherwise the button sends a DPAD
 * center key.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.gamesdk.phone.R;

final class SensorPadTouchListener implements View.OnTouchListener {

    final CtrlSensorPadActivity activity;

    SensorPadTouchListener(CtrlSensorPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.enabled && activity.controlSetting != null) {
            // control type 5 is the air mouse mode
            if (activity.controlType == 5 || activity.defaultControlType == 5) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activity.controlSetting.setMouseTouch(true);
                    activity.vibrate();
                    CtrlSensorPadActivity.playClickSound(activity.findViewById(R.id.btn_ok));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    activity.controlSetting.setMouseTouch(false);
                    // airMouseMoved is written by the sensor listener for the latest gyroscope
                    // sample, so a sample beyond the stillness limit just before release cancels
                    // the click.
                    if (!activity.airMouseMoved) {
                        activity.controlSetting.markClickPending();
                    }
                }
            } else {
                // Outside type 5 the touch becomes a DPAD_CENTER key down and up pair.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                    activity.vibrate();
                    CtrlSensorPadActivity.playClickSound(activity.findViewById(R.id.btn_ok));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
                }
            }
        }
        // This pressed-state, vibration and sound block runs on every touch, enabled or not, after
        // any feedback from the branches above.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            activity.vibrate();
            CtrlSensorPadActivity.playClickSound(activity.findViewById(R.id.btn_ok));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
        }
        // Returning true keeps the following events of the gesture coming to this listener.
        return true;
    }
}
