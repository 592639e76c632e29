/*
 * Sends one datagram to a single address from the channel's unicast socket, on its own thread.
 */
package com.huawei.gamesdk.discovery;

import java.net.DatagramPacket;
import java.net.SocketAddress;
import java.net.SocketException;

final class UnicastSendThread extends Thread {
  final MulticastChannel channel;
  private final byte[] data;
  private final SocketAddress address;

  UnicastSendThread( final MulticastChannel channel, final byte[] data, final SocketAddress address ) {
    this.channel = channel;
    this.data = data;
    this.address = address;
  }

  public final void run() {
    try {
      final DatagramPacket packet = new DatagramPacket( data, data.length, address );
      channel.unicastSocket.send( packet );
    } catch( final SocketException e ) {
      e.printStackTrace();
    } catch( final RuntimeException e ) {
      throw e;
    } catch( final Exception error ) {
      throw new RuntimeException( error );
    }
  }
}
