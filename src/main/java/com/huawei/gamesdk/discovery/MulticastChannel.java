/*
 * Owns the UDP sockets for discovery: a send and a receive socket joined to a multicast group on
 * port 19100, one socket for broadcast copies and one for direct replies. Each outgoing message
 * gets its own short-lived thread. A single MulticastReceiveThread, started only after every
 * socket opened, passes each datagram arriving on port 19100 to the listener.
 */
package com.huawei.gamesdk.discovery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public final class MulticastChannel {
  private static String label = "Multicast";
  MulticastSocket sendMulticast = null;
  MulticastSocket receiveMulticast = null;
  DatagramSocket unicastSocket = null;
  DatagramSocket broadcastSocket = null;

  InetAddress broadcastAddress = null;
  InetAddress multicastAddress = null;
  /**
   * Datagrams longer than this buffer are truncated on receive.
   */
  byte[] receiveBuffer = new byte[548];

  /**
   * Shared by every MulticastSendThread, which locks it while swapping data and address; its port
   * fixes the destination of both copies at 19100.
   */
  DatagramPacket notifyPacket = null;
  DatagramPacket receivePacket;
  MessageListener listener;
  boolean running = true;

  public MulticastChannel( final MessageListener listener ) throws IOException {
    try {
      unicastSocket = new DatagramSocket( 19101 );
      broadcastSocket = new DatagramSocket( 19102 );  

      sendMulticast = new MulticastSocket( 19100 );
      sendMulticast.setReuseAddress( true );
      // Both target addresses can be overridden by system properties.
      broadcastAddress = InetAddress.getByName( System.getProperty( "gamesdk.broadcast", "255.255.255.255" ) );
      multicastAddress = InetAddress.getByName( System.getProperty( "gamesdk.group", "239.255.255.239" ) );
      sendMulticast.joinGroup( multicastAddress );
      // true asks the platform to disable loopback of this host's own multicast, which the JDK
      // treats only as a hint.
      sendMulticast.setLoopbackMode( true );
      notifyPacket = new DatagramPacket( new byte[ 0 ], 0, multicastAddress, 19100 );

      receivePacket = new DatagramPacket( receiveBuffer, receiveBuffer.length );
      receiveMulticast = new MulticastSocket( 19100 );
      receiveMulticast.setReuseAddress( true );
      receiveMulticast.joinGroup( multicastAddress );
      receiveMulticast.setLoopbackMode( true );
    } catch( final IOException e ) {
      // MulticastSocket is a DatagramSocket, so one loop closes whatever opened before the failure
      // and frees the ports for the next attempt in startDiscovery.
      for( final DatagramSocket socket : new DatagramSocket[] { unicastSocket, broadcastSocket, sendMulticast, receiveMulticast } ) {
        if( socket != null ) {
          socket.close();
        }
      }
      throw e;
    }
    this.listener = listener;
    ( new MulticastReceiveThread( this ) ).start();
  }

  public final void multicastMessage( final String message ) {
    byte[] data = message.getBytes();
    ( new MulticastSendThread( this, data ) ).start();
  }

  public final void sendUnicast( final String message, final String receiver ) {
    byte[] data = message.getBytes();
    // The reply goes to the receiver's port 19100, where its receive socket listens, and leaves
    // from the local socket on 19101.
    final InetSocketAddress address = new InetSocketAddress( receiver, 19100 );
    ( new UnicastSendThread( this, data, address ) ).start();
  }
}
