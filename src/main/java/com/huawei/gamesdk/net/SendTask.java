package com.huawei.gamesdk.net;

import com.gamebox.model.DeviceInfo;
import com.huawei.gamesdk.discovery.DeviceManager;
import java.io.IOException;
import java.util.Iterator;
import java.util.TimerTask;

final class SendTask extends TimerTask {
  final ConnectManager owner;
  private final int flags;
  private final String address;
  private final int code;
  private final Object[] args;

  SendTask( ConnectManager owner, String address, int code, int flags, Object[] args ) {
    this.owner = owner;
    this.address = address;
    this.code = code;
    this.flags = flags;
    this.args = args;
  }

  public final void run() {
    RemoteConnection connection = (RemoteConnection)owner.connections.get( address );
    if( connection == null ) {
      final DeviceInfo device = DeviceManager.getInstance().findDeviceByIp( address );
      if( device == null ) {
        for( Iterator it = owner.listeners.iterator(); it.hasNext(); ) {
          ((ConnectListener)(it.next())).error( address, code, flags, 5 );
        }
        return;
      }
      try {
        connection = owner.connectTo( device );
      } catch( IOException e ) {
        for( Iterator it = owner.listeners.iterator(); it.hasNext(); ) {
          ((ConnectListener)(it.next())).error( address, code, flags, 500 );
        }
        e.printStackTrace();
        return;
      }
      owner.connections.put( address, connection );
    }
    connection.send((byte)code, (byte)flags, args );
  }
}
