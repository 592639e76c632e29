/*
 * Runs the TCP and UDP endpoints for game data and routes outgoing messages. Construction binds a
 * TCP server socket, starts AcceptThread to collect incoming RemoteConnections into the shared
 * map, then starts a ServerConnection on a UDP port. scheduleSend queues SendTasks on one thread,
 * and each task reuses or opens a TCP connection. sendNow goes out at once through the UDP
 * connection.
 */
package com.huawei.gamesdk.net;

import com.gamebox.model.DeviceInfo;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Vector;

public final class ConnectManager {
  private ServerConnection udpConnection;
  private int tcpPort = 8042;
  private int udpPort = 9042;
  Vector<ConnectListener> listeners = new Vector<ConnectListener>();
  /**
   * Keyed by peer host address and shared with AcceptThread and SendTask; synchronizedMap locks on
   * the map itself, which removeConnection relies on.
   */
  Map<String, RemoteConnection> connections = Collections.synchronizedMap( new HashMap<String, RemoteConnection>() );

  // first in, first out: a Timer runs the tasks due in the same millisecond in any order
  private ExecutorService sendExecutor = Executors.newSingleThreadExecutor( r -> new Thread( r, "ConnectServer SEND Thread" ) );
  private static ConnectManager instance = null;

  ServerSocket serverSocket;

  private ConnectManager() {
    startServers();
  }

  public static ConnectManager getInstance() {
    if( instance == null ) {
      instance = new ConnectManager();
    }
    return instance;
  }

  /**
   * A port that fails to bind is skipped, so with 8042 taken the server ends up on 8043 and
   * getTcpPort reports that port; UDP ports are probed the same way from 9042.
   */
  private void startServers() {
    for( int i = 0; i < 1000; i++ ) {
      try {
        serverSocket = new ServerSocket( tcpPort );
        break;
      } catch( IOException e ) {
        tcpPort++;
        e.printStackTrace();
      }
    }

    new AcceptThread( this, "TCP Server Thread" ).start();

    for( int i = 0; i < 1000; i++ ) {
      try {
        udpConnection = new ServerConnection( udpPort, this );
        udpConnection.start();
        break;
      } catch( IOException e ) {
        udpPort++;
        e.printStackTrace();
      }
    }

  }

  public final RemoteConnection connectTo( DeviceInfo device ) throws IOException {
    RemoteConnection connection;
    if( connections != null ) {
      connection = connections.get( device.getIp() );
    } else {
      connection = null;
    }

    if( connection == null ) {
      // The new connection is returned but not stored; SendTask puts it in the map.
      return new RemoteConnection(new Socket(device.getIp(), device.getTcpPort()), this);
    }
    return connection;
  }

  public final void addListener( ConnectListener listener ) {
    listeners.add( listener );
  }

  /**
   * Removes the entry only if it is still this connection, so a stale connection that closes
   * cannot drop a newer one for the same sender.
   */
  protected final void removeConnection( String sender, RemoteConnection connection ) {
    synchronized( connections ) {
      if( connections.get( sender ) == connection ) {
        connections.remove( sender );
      }
    }
  }

  public final void scheduleSend( String receiver, int groupId, int objId, Object... params) {
    sendExecutor.execute( new SendTask( this, receiver, groupId, objId, params ) );
  }

  public final Vector<ConnectListener> getListeners() {
    return listeners;
  }

  public final void sendNow( String receiver, int groupId, int objId, Object... params ) {
    // Ids are cut to one byte, so 300 is sent as 44.
    udpConnection.send( receiver, (byte)groupId, (byte)objId, params );
  }

  public final int getTcpPort() {
    return tcpPort;
  }

  public final int getUdpPort() {
    return udpPort;
  }
}
