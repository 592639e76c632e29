/*
 * Keeps the list of peers found on the local network and answers the text discovery protocol
 * carried by MulticastChannel. Callers set the local device first; startDiscovery then opens the
 * channel and announces this node, and sendSearchRequest asks peers of the opposite role to
 * answer. Incoming NOTIFY messages add or refresh peers, BYEBYE removes them, and SEARCH is
 * answered with a unicast NOTIFY. Every add and remove is reported to the registered
 * DeviceListeners.
 */
package com.huawei.gamesdk.discovery;

import com.gamebox.model.DeviceInfo;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public final class DeviceManager implements MessageListener {
  private DeviceInfo localDevice;
  private MulticastChannel multicastChannel;
  private Vector<DeviceInfo> devices = new Vector<DeviceInfo>();
  private Vector<DeviceListener> listeners = new Vector<DeviceListener>();
  private static DeviceManager instance;

  private DeviceManager() {
  }

  public static synchronized DeviceManager getInstance() {
    if (instance == null) {
      instance = new DeviceManager();
    }
    return instance;
  }

  /**
   * Needs setLocalDevice first; the text after the prefix comes from DeviceInfo.toString and is
   * what peers split into fields.
   */
  private String buildNotifyMessage() {
    return "NOTIFY:" + localDevice.toString();
  }

  private static String buildSearchMessage( String deviceType ) {
    StringBuilder builder = new StringBuilder( "SEARCH:");
    builder.append( "Type=" );
    builder.append( deviceType);
    return builder.toString();
  }

  public final void setLocalDevice( final DeviceInfo device ) {
    this.localDevice = device;
  }

  public final void addListener( final DeviceListener listener ) {
    listeners.add( listener );
  }

  /**
   * Walks backwards so removing an entry does not shift the indices still to visit; every match is
   * removed and reported.
   */
  public final synchronized void removeDevicesById( final String id ) {
    for( int i = devices.size() - 1; i >= 0; i-- ) {
      final DeviceInfo device = devices.get( i );
      if( device.getId().equalsIgnoreCase( id ) ) {
        removeDevice( device );
      }
    }
  }

  @Override
  public final void onMessage( final String message, final String sender ) {
    System.out.println( "接收 : " + message + "; from :" + sender );
    // Ignores datagrams from the local device's own IP so this node never lists itself;
    // localDevice must be set before any message arrives.
    if( !sender.equalsIgnoreCase( localDevice.getIp() ) ) {
      // Splitting on colon, equals and semicolon turns NOTIFY:k1=v1;k2=v2;k3=v3;k4=v4;k5=5;k6=6
      // into 13 fields, with id v3 at index 6 and ints 5 and 6 at indices 10 and 12; a value
      // containing any of those characters shifts every index.
      final String[] fields = message.split(":|=|;");
      if( fields[ 0 ].equalsIgnoreCase( "NOTIFY" )) {
        if( fields.length >= 13 ) {
          final DeviceInfo device = findDeviceById( fields[ 6 ] );
          System.out.println( "getDeviceForUuid : " + device );
          if( device == null ) {
            try {
              // The IP comes from the datagram's sender, not from the text; a non-numeric field 10
              // or 12 drops the message.
              addDevice( new DeviceInfo( fields[ 2 ], fields[ 4 ], fields[ 6 ], sender,
                                       Integer.parseInt( fields[ 10 ] ), Integer.parseInt( fields[ 12 ] ) ) );
            } catch( final NumberFormatException e ) {
              System.out.println( "错误的组播消息" );
            }
          } else {
            device.refresh();
          }
        } else {
          System.out.println( "错误的组播消息" );
        }
      } else if( fields[ 0 ].equalsIgnoreCase( "SEARCH" )) {
        if( fields.length >= 3 ) {
          if( localDevice.getType().equalsIgnoreCase( fields[ 2 ] ) ) {
            // Only a search for this node's own type is answered, and the reply goes straight to
            // the searcher.
            multicastChannel.sendUnicast( buildNotifyMessage(), sender );
          }
        } else {
          System.out.println( "错误的组播消息" );
        }
      } else if( fields[ 0 ].equalsIgnoreCase( "BYEBYE" ) ) {
        if( fields.length >= 7 ) {
          removeDevice( findDeviceById( fields[ 6 ] ) );
        } else {
          System.out.println( "错误的组播消息" );
        }
      }
    }
  }

  public final DeviceInfo findDeviceByIp( final String ip ) {
    DeviceInfo device;
    for( int i = devices.size() - 1; i >= 0; i-- ) {
      device = devices.get( i );
      if( device.getIp().equalsIgnoreCase( ip ) ) {
        return device;
      }
    }
    return null;
  }
  
  /**
   * Does nothing without a local device; tries up to five times, one second apart, to open the
   * channel, and announces this node once on success.
   */
  public final void startDiscovery() {
    if( localDevice != null ) {
      for( int i = 0; i < 5; i++ ) {
        try {
          multicastChannel = new MulticastChannel( this );
          multicastChannel.multicastMessage( buildNotifyMessage() );
          return;
        } catch( final IOException e ) {
          System.out.println( "err : " + e );
          try {
            Thread.sleep( 1000L );
          } catch( InterruptedException e1 ) {
            e1.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * A device already present by equals is not added twice, yet listeners are still notified.
   */
  public final synchronized void addDevice( final DeviceInfo device ) {
    if( !devices.contains( device ) ) {
      devices.add( device );
    }
    
    for( final Iterator<DeviceListener> it = listeners.iterator(); it.hasNext(); ) {
      it.next().onDeviceAdded( device );
    }
  }

  public final DeviceInfo findDeviceById( final String id ) {
    for( int i = devices.size() - 1; i >= 0; i-- ) {
      final DeviceInfo device = devices.get( i );
      if( device.getId().equalsIgnoreCase( id ) ) {
        return device;
      }
    }
    return null;
  }
  
  /**
   * A GameServer searches for GameClient peers and any other type searches for GameServer peers;
   * nothing is sent until startDiscovery succeeds.
   */
  public final void sendSearchRequest() {
    if( localDevice.getType().equalsIgnoreCase( "GameServer" )) {
      if( multicastChannel != null ) {
          multicastChannel.multicastMessage( buildSearchMessage( "GameClient" ) );
      }
    } else {
      if( multicastChannel != null ) {
          multicastChannel.multicastMessage( buildSearchMessage( "GameServer" ) );
      }
    }
  }

  /**
   * Listeners are told even if the device was not listed.
   */
  public final synchronized void removeDevice(final DeviceInfo device ) {
    devices.remove( device );
    
    for( final Iterator<DeviceListener> it = listeners.iterator(); it.hasNext(); ) {
      it.next().onDeviceRemoved( device );
    }
  }
}
