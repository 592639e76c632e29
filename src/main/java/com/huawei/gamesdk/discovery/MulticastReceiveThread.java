/*
 * Loops on the channel's receive socket, decodes each datagram with the platform charset and
 * passes the text and the sender's address to the listener.
 */
package com.huawei.gamesdk.discovery;

import java.io.IOException;
import java.net.SocketException;

final class MulticastReceiveThread extends Thread {
  final MulticastChannel channel;

  MulticastReceiveThread( final MulticastChannel channel ) {
    this.channel = channel;
  }

  public final void run() {
    while( channel.running ) {
      try {
        channel.receiveMulticast.receive( channel.receivePacket );
        if( channel.listener != null ) {
          channel.listener.onMessage( new String( channel.receiveBuffer, 0, channel.receivePacket.getLength() ), channel.receivePacket.getAddress().getHostAddress() );
        }
      } catch( final SocketException e ) {
        break;
      } catch( final IOException e ) {
        if( !channel.receiveMulticast.isClosed() ) {
          channel.receiveMulticast.close();
        }
        break;
      }
    }
  }
}
