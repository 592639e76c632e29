/*
 * Lazy singleton that registers one connectivity receiver, using the first context it is given,
 * and fans the receiver's up or down result out to the registered listeners. Adding, removing and
 * notifying all lock the same list.
 */
package com.huawei.gamesdk.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;

public final class NetworkStateMonitor {

    ArrayList<ConnectivityListener> listeners;

    BroadcastReceiver receiver;

    private static NetworkStateMonitor instance;

    private NetworkStateMonitor(final Context context) {
        listeners = new ArrayList<ConnectivityListener>();

        receiver = new NetworkChangeReceiver(this);

        context.registerReceiver(receiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static NetworkStateMonitor getInstance(final Context context) {
        if (instance == null) {
            instance = new NetworkStateMonitor(context);
        }
        return instance;
    }

    void notifyListeners(final boolean connected) {
        synchronized (listeners) {
            // Listeners are called on the thread that delivered the broadcast, in the order they
            // were added.
            for (ConnectivityListener cl : listeners) {
                if (cl != null) {
                    cl.onConnectivityChanged(connected);
                }
            }
        }
    }

    /**
     * Null is ignored and duplicates are kept, so a listener added twice is called twice, and
     * removeListener takes out one copy.
     */
    public final void addListener(final ConnectivityListener cl) {
        synchronized (listeners) {
            if (cl != null) {
                listeners.add(cl);
            }
        }
    }

    public final void removeListener(final ConnectivityListener cl) {
        synchronized (listeners) {
            if (cl != null) {
                listeners.remove(cl);
            }
        }
    }
}
