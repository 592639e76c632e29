/*
 * Sends one message as two datagrams: first to the multicast group from the multicast socket, then
 * to the broadcast address from the broadcast socket.
 */
package com.huawei.gamesdk.discovery;

import java.io.IOException;

final class MulticastSendThread extends Thread {
  final MulticastChannel channel;
  private final byte[] data;

  MulticastSendThread( final MulticastChannel channel, final byte[] data ) {
    this.channel = channel;
    this.data = data;
  }

  public final void run() {
    try {
      // The packet is shared, so the lock stops another thread from changing its data or address
      // between these steps.
      synchronized( channel.notifyPacket ) {
        channel.notifyPacket.setData( data );
        channel.notifyPacket.setAddress( channel.multicastAddress );
        channel.sendMulticast.send( channel.notifyPacket );
        channel.notifyPacket.setAddress( channel.broadcastAddress );
        channel.broadcastSocket.send( channel.notifyPacket );
      }
    } catch( final IOException ioe ) {
      ioe.printStackTrace();
    }
  }
}
