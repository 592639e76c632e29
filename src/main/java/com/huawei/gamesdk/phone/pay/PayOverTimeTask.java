package com.huawei.gamesdk.phone.pay;

import android.content.Context;
import android.util.Log;

/**
 * 充值超时
 */
public final class PayOverTimeTask implements Runnable
{
    // 上下文
    private Context context;
    // 短信广播接收器
    private PaySmsManager.SmsReceiver smsReceiver;
    String ip;
    // 短信类型
    int smsType;
    String payId;
    // 设备ID
    String deviceId;
    int smsResult;
    
    private String tag = "PayOverTimeRunnable";
    // 消息类型
    private int overTimeType = 2;
    
    /**
     * 构造函数
     */
    public PayOverTimeTask(Context context, PaySmsManager.SmsReceiver smsReceiver,
            String ip, int smsType, String payId, String deviceId,
            int smsResult)
    {
        this.context = context;
        this.smsReceiver = smsReceiver;
        this.ip = ip;
        this.smsType = smsType;
        this.payId = payId;
        this.deviceId = deviceId;
        this.smsResult = smsResult;
    }
    
    public void run()
    {
        switch (overTimeType)
        {
            case 4:
                break;
            case 2:
                PayController.getInstance().sendSmsResult(ip,deviceId,smsType,payId, smsResult);
                context.unregisterReceiver(smsReceiver);
                break;
            default:
                Log.e(tag, "run-->overTimeType =" + overTimeType);
                break;
        }
    }
}
