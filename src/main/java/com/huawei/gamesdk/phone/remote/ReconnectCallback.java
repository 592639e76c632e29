/*
 * Answers the reconnect prompt shown as dialog 0: confirm refreshes the game when the activity is
 * available, and cancel closes the activity.
 */
package com.huawei.gamesdk.phone.remote;

import android.os.Handler;
import android.os.Looper;

import com.huawei.gamesdk.phone.user.ConfirmCallback;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

final class ReconnectCallback implements ConfirmCallback {

    final CtrlBaseActivity activity;

    ReconnectCallback(CtrlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.logMessage("--do reconnect--");

        if (!activity.available) {
            // When unavailable, an error toast is posted to the main looper and dialog 0 stays up.
            new Handler(Looper.getMainLooper()).post(new ReconnectErrorToast(this));
        } else {
            RemoteUserManager.getInstance().refreshGame();
            activity.removeDialog(0);
            // Dialog 1 is shown again only if ControlMessageHandler left gameControlShown set when
            // it opened dialog 0.
            if (activity.gameControlShown) {
                activity.showDialog(1);
            }
        }
    }

    @Override
    public final void onCancel() {
        activity.logMessage("--cancel to reconnect--");
        activity.removeDialog(0);
        if (activity.gameControlShown) {
            activity.showDialog(1);
        }
        activity.finish();
    }

}
