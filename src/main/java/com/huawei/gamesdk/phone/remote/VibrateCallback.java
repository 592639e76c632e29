/*
 * Plays vibration patterns requested through the timestamp listener on the activity's vibrator,
 * only while the static vibrationEnabled flag is set; repeat follows Vibrator, where -1 plays the
 * pattern once.
 */
package com.huawei.gamesdk.phone.remote;

import com.huawei.gamesdk.phone.user.TimestampListener;

final class VibrateCallback implements TimestampListener {

    final CtrlBaseActivity activity;

    VibrateCallback(CtrlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVibrate(long[] pattern, int repeat) {
        if (CtrlBaseActivity.vibrationEnabled) {
            activity.vibrator.vibrate(pattern, repeat);
        }
    }

}
