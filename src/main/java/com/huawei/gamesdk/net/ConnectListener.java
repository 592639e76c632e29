/*
 * Callbacks for incoming data and for send failures; SendTask ignores the value that error
 * returns.
 */
package com.huawei.gamesdk.net;

public interface ConnectListener {
  boolean receiverData( String sender, int groupId, int objId, Object[] params );

  boolean error( String receiver, int groupId, int objId, int errorCode );
}
