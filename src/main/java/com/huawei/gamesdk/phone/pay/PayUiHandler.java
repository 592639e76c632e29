package com.huawei.gamesdk.phone.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.huawei.gamesdk.phone.log.GameLog;

/**
 * UI层消息处理器
 */
public final class PayUiHandler
{
    // 上下文
    private Context context;
    private static PayUiHandler instance;
    
    // 当前计费确认布局ID
    public static int currentConfirmFlag = 4000;
    
    public static int previousConfirmFlag = 4001;
    
    public static boolean isPaying = false;
    
    public static PayUiHandler getInstance()
    {
        if (instance == null)
        {
            instance = new PayUiHandler();
        }
        
        return instance;
    }
    
    /**
     * 打开支付计费确认界面
     */
    private void openConfirmActivity(Class<?> clazz, PayInfo payInfo)
    {
        if (context == null)
        {
            GameLog.log(this, "openPayConfirmUI-->mContext" + context,
                    3);
            return;
        }

        Intent intent = new Intent(context, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("payinfo", payInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    
    /**
     * 设置上下文
     * 
     * @param context
     */
    public void setContext(Context context)
    {
        this.context = context;
    }
    
    /**
     * 处理界面消息
     */
    public void handleUiMessage(Message message)
    {
        GameLog.log(this, "handlePayUiMessage--1-->msg.what==" + message.what,
                2);
        
        PayInfo payInfo = (PayInfo) message.obj;
        
        switch (message.what)
        {
            case 4002:
                // 开启策略1/2确认界面
                currentConfirmFlag = message.what;
                openConfirmActivity(PayPolicy12ConfirmActivity.class, payInfo);
                break;
            case 4003:
                // 开启策略3确认界面
                currentConfirmFlag = message.what;
                openConfirmActivity(PayPolicy3ConfirmActivity.class, payInfo);
                break;
            case 4004:
                // 开启策略4确认界面
                currentConfirmFlag = message.what;
                openConfirmActivity(PayPolicy4ConfirmActivity.class, payInfo);
                break;
            case 4005:
                // 开启策略5确认界面
                currentConfirmFlag = message.what;
                openConfirmActivity(PayPolicy5ConfirmActivity.class, payInfo);
                break;
            default:
                GameLog.log(this, "handlePayUiMessage--2-->msg.what=="
                        + message.what, 2);
                
                switch (message.what)
                {
                    case 4006:
                        int failCode = message.arg1;
                        int stateCode = message.arg2;
                        message.what = failCode;
                        message.arg2 = stateCode;
                        GameLog.log(this, "showPayConfirmFailUI-->failCode==" + failCode
                                + " msg.what==" + message.what, 2);
                        switch (failCode)
                        {
                            case 3:
                                // 发送消息至Policy 3界面
                                PayPolicy3ConfirmActivity.handler.sendMessage(message);
                                break;
                            case 4:
                                // 发送消息至Policy 4界面
                                PayPolicy4ConfirmActivity.handler.sendMessage(message);
                                break;
                            case 5:
                                // 发送消息至Policy 5界面
                                PayPolicy5ConfirmActivity.handler.sendMessage(message);
                                break;
                            default:
                                GameLog.log(this, "showPayConfirmFailUI-->failCode=="
                                        + failCode, 3);
                                break;
                        }
                        break;
                    case 4008:
                        // 发送消息至Policy 5界面
                        PayPolicy5ConfirmActivity.handler.sendMessage(message);
                        break;
                    case 4009:
                        // 显示计费结果
                        GameLog.log(this, "handlePayUiMessage-->MSG_PAY_SHOW_RESULT4009",
                                2);
                        int payResult = message.arg1;
                        int payStateCode = message.arg2;
                        if (context == null)
                        {
                            GameLog.log(this, "openPayConfirmResultUI-->mContext"
                                    + context, 3);
                            return;
                        }
                        message = new Message();
                        message.obj = payInfo;
                        message.arg1 = payResult;
                        message.arg2 = payStateCode;
                        message.what = 4009;
                        GameLog
                                .log(this, "MSG_PAY_CONFIRM_ACTIVITY_FLAG=="
                                        + currentConfirmFlag, 2);
                        switch (currentConfirmFlag)
                        {
                            case 4002:
                                // 发送消息至Policy 12界面
                                PayPolicy12ConfirmActivity.payHandler
                                        .sendMessage(message);
                                break;
                            case 4003:
                                // 发送消息至Policy 3 界面
                                PayPolicy3ConfirmActivity.handler.sendMessage(message);
                                break;
                            case 4004:
                                // 发送消息至Policy 4 界面
                                PayPolicy4ConfirmActivity.handler.sendMessage(message);
                                break;
                            case 4005:
                                // 发送消息至Policy 5 界面
                                PayPolicy5ConfirmActivity.handler.sendMessage(message);
                                break;
                            default:
                                GameLog.log(this,
                                        "openPayConfirmUI-->MSG_PAY_CONFIRM_ACTIVITY_FLAG"
                                                + currentConfirmFlag, 2);
                                break;
                        }
                        
                        break;
                    case 4010:
                        // 正在支付，显示账号余额
                        if (context == null)
                        {
                            GameLog.log(this, "showAccountBalanceInfo-->mContext"
                                    + context, 3);
                            return;
                        }
                        message = new Message();
                        message.obj = payInfo;
                        message.what = 4010;
                        GameLog
                                .log(this, "MSG_PAY_CONFIRM_ACTIVITY_FLAG=="
                                        + currentConfirmFlag, 2);
                        switch (currentConfirmFlag)
                        {
                            case 4002:
                                // 发送Policy 12 流程阶跃消息
                                PayPolicy12ConfirmActivity.payHandler
                                        .sendMessage(message);
                                break;
                            case 4003:
                                // 发送Policy 3流程阶跃消息
                                PayPolicy3ConfirmActivity.handler.sendMessage(message);
                                break;
                            case 4004:
                                // 发送Policy 4流程阶跃消息
                                PayPolicy4ConfirmActivity.handler.sendMessage(message);
                                break;
                            case 4005:
                                // 发送Policy 5流程阶跃消息
                                PayPolicy5ConfirmActivity.handler.sendMessage(message);
                                break;
                            default:
                                GameLog.log(this,
                                        "openPayConfirmUI-->MSG_PAY_SHOW_ACCOUNT_BALANCE"
                                                + currentConfirmFlag, 2);
                                break;
                        }
                        break;
                    default:
                        GameLog.log(this, "handlePayUiMessage-->message"
                                + message.what, 3);
                        break;
                }
                break;
        }
    }
}
