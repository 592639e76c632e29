/*
 * Handles a tap on a search result's add button: sends a game action to the peer device's IP, then
 * has the activity show dialog 1.
 */
package com.huawei.gamesdk.phone.user;

import android.os.Bundle;
import android.view.View;

import com.huawei.gamesdk.data.PeerInfo;

final class AddPlayClickListener implements View.OnClickListener
{
    final SearchPlayAdapter adapter;

    private final PeerInfo play;

    AddPlayClickListener(SearchPlayAdapter adapter, PeerInfo play)
    {
        this.adapter = adapter;
        this.play = play;
    }

    public final void onClick(View v)
    {
        RemoteUserManager.getInstance().sendGameAction(play.getDevice().getIp());
        Bundle bundle = new Bundle();
        String gameName = play.getGameInfo().getGameName();
        // Dialog 1 receives the peer's game name under the "game_name" key.
        bundle.putString("game_name", gameName);
        adapter.activity.showDialog(1, bundle);
    }
}
