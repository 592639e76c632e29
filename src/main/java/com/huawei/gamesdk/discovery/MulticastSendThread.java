package com.huawei.gamesdk.discovery;

import java.io.IOException;

final class MulticastSendThread extends Thread {
  final MulticastChannel channel;

  MulticastSendThread( final MulticastChannel channel) {
    this.channel = channel;
  }

  public final void run() {
    try {
      channel.notifyPacket.setAddress( channel.multicastAddress );
      channel.sendMulticast.send( channel.notifyPacket );
      channel.notifyPacket.setAddress( channel.broadcastAddress );
      channel.broadcastSocket.send( channel.notifyPacket );
    } catch( final IOException ioe ) {
      ioe.printStackTrace();
    }
  }
}
