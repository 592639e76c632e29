/*
 * Answers the exit-play dialog. Cancel only removes dialog 3. Confirm disconnects the remote
 * session, finishes the activity and then removes the same dialog.
 */
package com.huawei.gamesdk.phone.remote;

import com.huawei.gamesdk.phone.user.ExitPlayListener;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

final class ExitDialogListener implements ExitPlayListener {

    ExitDialogListener(CtrlBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel()
    {
        activity.removeDialog(3);
    }

    @Override
    public final void onConfirm()
    {
        RemoteUserManager.getInstance().disconnect();
        activity.finish();
        activity.removeDialog(3);
    }

    final CtrlBaseActivity activity;
}
