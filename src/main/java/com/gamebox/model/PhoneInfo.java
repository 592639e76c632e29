/*
 * Describes this phone: its network DeviceInfo, plus brand, model, subscriber and device ids and
 * screen resolution, all fixed by the constructor. Only the master and connected flags change
 * later, and both are false until set. The OS version is not stored; it is read from
 * Build.VERSION.RELEASE on every call.
 */
package com.gamebox.model;

import android.os.Build;

/**
 * This phone as the TV box sees it: its device and the details sent with a join.
 */
public final class PhoneInfo {
    private DeviceInfo device;
    private String brand;
    private String model;
    private String subscriberId;
    private String deviceId;
    private String resolution;
    /**
     * False until setMaster; nothing here ties it to connected, so callers keep the two flags
     * consistent.
     */
    private boolean master;
    private boolean connected;

    public PhoneInfo(DeviceInfo device, String brand, String model, String subscriberId,
            String deviceId, String resolution) {
        this.device = device;
        this.brand = brand;
        this.model = model;
        this.subscriberId = subscriberId;
        this.deviceId = deviceId;
        this.resolution = resolution;
    }

    public final DeviceInfo getDevice() {
        return device;
    }

    public final String getBrand() {
        return brand;
    }

    public final String getModel() {
        return model;
    }

    public final String getSubscriberId() {
        return subscriberId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getResolution() {
        return resolution;
    }

    /**
     * Read live from the platform, which is why the constructor takes no OS version argument.
     */
    public final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public final boolean isMaster() {
        return master;
    }

    public final void setMaster(boolean master) {
        this.master = master;
    }

    /**
     * True while the phone is in a game.
     */
    public final boolean isConnected() {
        return connected;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }
}
