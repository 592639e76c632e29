/*
 * Runs forever on the thread that RemoteUserManager's constructor starts, asking every known game
 * box for game info and expiring the silent ones. Each round sleeps half the heartbeat interval
 * (2500 ms without a current config), sends requestGameInfo to each box, then drops boxes not
 * heard from within a full interval. The current game is not dropped; it is put into state 4,
 * which receiverData lifts back to 1 on that box's next message. An interrupt ends the thread.
 */
package com.huawei.gamesdk.phone.user;

import com.huawei.gamesdk.data.PeerInfo;
import com.huawei.gamesdk.discovery.DeviceManager;

final class TimeoutChecker
  implements Runnable
{
  final RemoteUserManager manager;

  TimeoutChecker(RemoteUserManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run() {
    while (true) {
      long interval;
      if (this.manager.currentConfig == null)
        interval = 5000L;
      else
        interval = this.manager.currentConfig.getHeartbeatInterval();
      try
      {
        Thread.sleep(interval / 2L);
      } catch (InterruptedException e) {
        e.printStackTrace();
        return;
      }
      for (int j = this.manager.games.size(); j > 0; j--)
        RemoteUserManager.requestGameInfo(this.manager.games.get(j - 1).getDevice().getIp());
      // drop games that have not answered within the interval
      for (int j = this.manager.games.size(); j > 0; j--) {
        PeerInfo game = this.manager.games.get(j - 1);
        long lastSeen = game.getDevice().getLastSeen();
        // A lastSeen of 0 means the box was never heard from, so it is skipped. With an interval
        // of 6000 ms, a game last seen 7000 ms ago is expired.
        if ((lastSeen == 0L) || (System.currentTimeMillis() - lastSeen <= interval))
          continue;
        if (this.manager.currentGame == game) {
          this.manager.setGameState(4, false);
        } else {
          this.manager.games.remove(j - 1);
          DeviceManager.getInstance().removeDevice(game.getDevice());
          this.manager.notifyUpdate();
        }
      }
    }
  }
}
