/*
 * Sends a BACK key down on touch down and a BACK key up on lift or cancel through the control
 * setting.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

final class MainPadTouchListener implements View.OnTouchListener {

    final CtrlMainPadActivity activity;

    MainPadTouchListener(CtrlMainPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (activity.controlSetting == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        }
        // Returning false leaves each event to the view's own touch handling as well; with no
        // control setting nothing is sent.
        return false;
    }
}
