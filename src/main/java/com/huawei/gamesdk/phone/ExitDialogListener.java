/*
 * Handles the two buttons of the exit dialog. Cancel only dismisses the dialog. Confirm dismisses
 * it, finishes the activity and ends the whole process with System.exit.
 */
package com.huawei.gamesdk.phone;

import com.huawei.gamesdk.phone.user.ExitPlayListener;

final class ExitDialogListener implements ExitPlayListener {

    final HomePlayMainActivity activity;

    ExitDialogListener(final HomePlayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.removeDialog(ResourceHolder.DIALOG_EXIT);
    }

    @Override
    public final void onConfirm() {
        activity.removeDialog(ResourceHolder.DIALOG_EXIT);
        activity.finish();
        System.exit(0);
    }
}
