/*
 * When the join grants main control, this listener logs the event and reports the playing state
 * through RemoteUserManager, calling getInstance before the static reportPlaying.
 */
package com.huawei.gamesdk.phone.remote;

import com.huawei.gamesdk.phone.user.JoinSuccessListener;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

final class MainControlListener implements JoinSuccessListener {

    MainControlListener(CtrlBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onGetMainControl()
    {
        activity.logMessage("--get main control--");
        RemoteUserManager.getInstance();
        RemoteUserManager.reportPlaying();
    }

    final CtrlBaseActivity activity;
}
