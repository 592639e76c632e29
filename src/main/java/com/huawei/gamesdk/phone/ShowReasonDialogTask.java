/*
 * Shows a join failure on the UI thread after it is posted by HomePlayMainActivity.onMessage,
 * replacing any waiting or earlier reason dialog.
 */
package com.huawei.gamesdk.phone;

import android.os.Bundle;

final class ShowReasonDialogTask implements Runnable {

    private final String reason;

    private final boolean cancelled;

    final HomePlayMainActivity activity;

    ShowReasonDialogTask(final HomePlayMainActivity activity,
            final String reason) {
        this.activity = activity;
        cancelled = false;
        this.reason = reason;
    }

    @Override
    public final void run() {
        if (!cancelled) {
            // Both dialogs are removed first, so the reason dialog is built again and reads the
            // new reason rather than a cached one.
            activity.removeDialog(ResourceHolder.DIALOG_WAIT_FOR_GAME);
            activity.removeDialog(ResourceHolder.DIALOG_SHOW_REASON);
            Bundle args = new Bundle();
            args.putString("reason", reason);
            activity.showDialog(ResourceHolder.DIALOG_SHOW_REASON, args);
        }
    }
}
