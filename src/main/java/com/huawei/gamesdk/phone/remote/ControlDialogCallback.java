/*
 * Handles the one-button dialog's click: dialog 2 is removed, and dialog 0 is shown in its place
 * only while the game control dialog is marked shown.
 */
package com.huawei.gamesdk.phone.remote;

import com.huawei.gamesdk.phone.user.OneButtonListener;

final class ControlDialogCallback implements OneButtonListener {

    final CtrlBaseActivity activity;

    ControlDialogCallback(CtrlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOneButtonClick() {
        activity.removeDialog(2);
        if (activity.gameControlShown) {
            activity.showDialog(0);
        }
    }

}
