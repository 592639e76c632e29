/*
 * Turns a master-state change into a visibility, VISIBLE for master and GONE otherwise, and posts
 * it as message 0 so ControlMessageHandler shows or hides views and switches screens on its
 * looper.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.View;

import com.huawei.gamesdk.phone.user.StateChangeListener;

final class MasterChangeCallback implements StateChangeListener {

    final CtrlBaseActivity activity;

    MasterChangeCallback(CtrlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(boolean isMaster) {
        activity.logMessage("set master:" + isMaster);
        int visibility;
        if (isMaster) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        activity.handler.sendMessage(activity.handler.obtainMessage(0, visibility));
    }

}
