package com.huawei.gamesdk.phone.pay;

import android.os.Build;

import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.log.GameLog;

final class DeviceInfoTask implements Runnable
{
    final PayController controller;
    
    DeviceInfoTask(PayController payController)
    {
        controller = payController;
    }
    
    public void run()
    {
        String userAgent = DeviceInfo.getInstance(controller.context).getUserAgent();
        String screenSize = DeviceInfo.getInstance(controller.context).getScreenSize();
        String macAddress = DeviceInfo.getInstance(controller.context).getMacAddress();
        GameLog.log(DeviceInfo.getInstance(controller.context), "getOSString-->", 2);
        String osVersion = Build.VERSION.RELEASE;
        GameLog.log(DeviceInfo.getInstance(controller.context), "getBranString-->", 2);
        String brand = Build.BRAND;
        GameLog.log(DeviceInfo.getInstance(controller.context), "getModelString-->", 2);
        String[] deviceFields =
        { userAgent,
                screenSize,
                macAddress,
                osVersion,
                "WIFI",
                brand,
                Build.MODEL,
                DeviceInfo.getInstance(controller.context).getImsi(),
                DeviceInfo.getInstance(controller.context).getImei() };
        ConnectManager.getInstance().scheduleSend(controller.serverIp, 4,
                17, deviceFields);
    }

}
