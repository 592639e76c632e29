package com.huawei.gamesdk.discovery;

import com.game.core.Device;

public interface DeviceListener {
  void onDeviceAdded(Device device);

  void onDeviceRemoved(Device device);
}
