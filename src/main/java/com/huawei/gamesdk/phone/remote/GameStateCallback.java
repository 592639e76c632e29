/*
 * Posts each game-state change as message 1 with the state boxed as an Integer, so
 * ControlMessageHandler reacts on its own looper.
 */
package com.huawei.gamesdk.phone.remote;

import com.huawei.gamesdk.phone.user.GameStateListener;

final class GameStateCallback implements GameStateListener {

    final CtrlBaseActivity activity;

    GameStateCallback(CtrlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGameStateChange(int state) {
        activity.handler.sendMessage(activity.handler.obtainMessage(1, state));
    }

}
