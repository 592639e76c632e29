/*
 * Callbacks that DeviceManager invokes, while holding its own lock, each time a device is added or
 * removed.
 */
package com.huawei.gamesdk.discovery;

import com.gamebox.model.DeviceInfo;

public interface DeviceListener {
  void onDeviceAdded(DeviceInfo device);

  void onDeviceRemoved(DeviceInfo device);
}
