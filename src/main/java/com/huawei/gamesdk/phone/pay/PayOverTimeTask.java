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
    String payId;
    // 短信类型
    int smsType;
    String smsContent;
    // 设备ID
    String deviceId;
    int timeout;
    
    private String tag = "PayOverTimeRunnable";
    // 消息类型
    private int overTimeType = 2;
    
    /**
     * 构造函数
     */
    public PayOverTimeTask(Context context, PaySmsManager.SmsReceiver smsReceiver,
            String payId, int smsType, String smsContent, String deviceId,
            int timeout)
    {
        this.context = context;
        this.smsReceiver = smsReceiver;
        this.payId = payId;
        this.smsType = smsType;
        this.smsContent = smsContent;
        this.deviceId = deviceId;
        this.timeout = timeout;
    }
    
    public void run()
    {
        switch (overTimeType)
        {
            case 4:
                break;
            case 2:
                PayController.getInstance().sendSmsResult(payId,deviceId,smsType,smsContent, timeout);
                context.unregisterReceiver(smsReceiver);
                break;
            default:
                Log.e(tag, "run-->overTimeType =" + overTimeType);
                break;
        }
    }
}
