/*
 * Receives each datagram's text and the sender's host address, on the channel's receive thread.
 */
package com.huawei.gamesdk.discovery;

public interface MessageListener {
  void onMessage( String message, String sender );
}
