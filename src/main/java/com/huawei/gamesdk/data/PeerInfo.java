/*
 * Plain mutable holder pairing a device and its game info with a raw byte payload. Setters keep
 * the references as given and getters return those same objects, so changes to the array are
 * shared with whoever passed it in.
 */
package com.huawei.gamesdk.data;

import com.gamebox.model.DeviceInfo;
import com.gamebox.model.GameInfo;

public final class PeerInfo {
    private byte[] data;
    private DeviceInfo device;
    private GameInfo gameInfo;
    
    public final DeviceInfo getDevice() {
        return device;
    }
    
    public final void setDevice(DeviceInfo device) {
        this.device = device;
    }
    
    public final void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
    
    public final void setData(byte[] data) {
        this.data = data;
    }
    
    public final GameInfo getGameInfo() {
        return gameInfo;
    }
    
    public final byte[] getData() {
        return data;
    }
}
