package com.huawei.gamesdk.data;

import com.game.core.Device;
import com.game.core.GameInfo;

public final class PeerInfo {
    private byte[] data;
    private Device device;
    private GameInfo channel;
    
    public final Device getDevice() {
        return device;
    }
    
    public final void setDevice(Device device) {
        this.device = device;
    }
    
    public final void setChannel(GameInfo channel) {
        this.channel = channel;
    }
    
    public final void setData(byte[] data) {
        this.data = data;
    }
    
    public final GameInfo getChannel() {
        return channel;
    }
    
    public final byte[] getData() {
        return data;
    }
}
