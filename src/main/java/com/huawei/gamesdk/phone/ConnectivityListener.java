package com.huawei.gamesdk.phone;

/**
 * Told true when Wi-Fi is associated with a network and false when it is not.
 */
public interface ConnectivityListener {

    void onConnectivityChanged(boolean connUp);
}
