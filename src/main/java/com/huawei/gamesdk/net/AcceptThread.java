/*
 * Accepts TCP connections on the manager's server socket and stores each one, wrapped in a
 * RemoteConnection, under the peer's host address.
 */
package com.huawei.gamesdk.net;

import java.io.IOException;
import java.net.Socket;

final class AcceptThread extends Thread {
  final ConnectManager owner;

  AcceptThread( ConnectManager owner, String name ) {
    super( name );
    this.owner = owner;
  }

  public final void run() {
    try {
      Socket socket;
      RemoteConnection connection;
      while( ( socket = owner.serverSocket.accept() ) != null ) {
        connection = new RemoteConnection(socket, owner);
        // A later connection from the same address replaces the earlier entry.
        owner.connections.put( socket.getInetAddress().getHostAddress(), connection);
      }
    } catch( IOException e ) {
      e.printStackTrace();
    }
  }
}
