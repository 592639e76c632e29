/*
 * Sends one queued message over TCP on ConnectManager's single send thread. It reuses the stored
 * connection for the address, or opens one to a device that DeviceManager knows, and reports
 * failures to every ConnectListener.
 */
package com.huawei.gamesdk.net;

import com.gamebox.model.DeviceInfo;
import com.huawei.gamesdk.discovery.DeviceManager;
import java.io.IOException;
import java.util.Iterator;
import java.util.TimerTask;

final class SendTask extends TimerTask {
  final ConnectManager owner;
  private final int objId;
  private final String address;
  private final int groupId;
  private final Object[] args;

  SendTask( ConnectManager owner, String address, int groupId, int objId, Object[] args ) {
    this.owner = owner;
    this.address = address;
    this.groupId = groupId;
    this.objId = objId;
    this.args = args;
  }

  public final void run() {
    RemoteConnection connection = owner.connections.get( address );
    if( connection == null ) {
      final DeviceInfo device = DeviceManager.getInstance().findDeviceByIp( address );
      if( device == null ) {
        for( Iterator<ConnectListener> it = owner.listeners.iterator(); it.hasNext(); ) {
          // Code 5 is used when no discovered device has this IP and 500 when connecting fails; in
          // both cases the message is dropped.
          it.next().error( address, groupId, objId, 5 );
        }
        return;
      }
      try {
        connection = owner.connectTo( device );
      } catch( IOException e ) {
        for( Iterator<ConnectListener> it = owner.listeners.iterator(); it.hasNext(); ) {
          it.next().error( address, groupId, objId, 500 );
        }
        e.printStackTrace();
        return;
      }
      // Storing the new connection lets later tasks to this address reuse it.
      owner.connections.put( address, connection );
    }
    connection.send((byte)groupId, (byte)objId, args );
  }
}
