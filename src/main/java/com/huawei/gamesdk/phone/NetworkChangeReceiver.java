/*
 * Converts every connectivity broadcast into a Wi-Fi up or down call on the NetworkStateMonitor
 * that owns it. The decision rests only on whether Wi-Fi has a network id, so changes on other
 * networks still produce a call with the current Wi-Fi state.
 */
package com.huawei.gamesdk.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

final class NetworkChangeReceiver extends BroadcastReceiver {

    final NetworkStateMonitor monitor;

    NetworkChangeReceiver(final NetworkStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(final Context context, final Intent receiveIntent) {
        Log.d("SystemInfoReceiver", "on receive wifi network change");

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // -1 means Wi-Fi is not associated with any network.
        int netId = wifi.getConnectionInfo().getNetworkId();

        if (netId != -1) {// connected
            wifi.getConnectionInfo().getSSID();
            monitor.notifyListeners(true);
        } else {// disconnected
            monitor.notifyListeners(false);
        }

    }
}
