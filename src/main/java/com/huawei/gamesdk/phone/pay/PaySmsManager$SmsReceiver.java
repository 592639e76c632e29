package com.huawei.gamesdk.phone.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.huawei.gamesdk.phone.log.GameLog;

public class PaySmsManager$SmsReceiver extends BroadcastReceiver {

    final PaySmsManager manager;
    String sentAction;
    String deliveredAction;
    // this SMS's own timeout, which its report cancels
    PayOverTimeTask timeoutTask;

    public PaySmsManager$SmsReceiver(
            PaySmsManager manager, String sentAction,
            String deliveredAction) {
        this.manager = manager;

        this.sentAction = sentAction;

        this.deliveredAction = deliveredAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        int resultCode = getResultCode();
        String ip = intent.getStringExtra("ip");

        String deviceId = intent.getStringExtra("deviceId");

        int smsType = intent.getExtras().getInt("smsType");
        String payId = intent.getStringExtra("smsID_payid");

        GameLog.log(this.manager, "SmsReceiver-->actionName" + action, 2);
        this.manager.handler
                .removeCallbacks(this.timeoutTask);
        //  send the sms result to the pay module 
        if (action.equals(this.sentAction)) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // when the SmsReceiver receives the result of RESULT_OK,then send the successful result to the pay module.
                    GameLog.log(this.manager, "SmsReceiver-->Activity.RESULT_OK",
                            2);
                    PaySmsManager.smsResult = 0;
                    PayController.getInstance().sendSmsResult(ip, deviceId,
                            smsType, payId, PaySmsManager.smsResult);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    // when the smsreceiver receives the  SMS generic failure,then send the failed result to the pay module .
                    GameLog.log(
                            this.manager,
                            "SmsReceiver-->SmsManager.RESULT_ERROR_GENERIC_FAILURE",
                            2);
                    PaySmsManager.smsResult = 1;
                    PayController.getInstance().sendSmsResult(ip, deviceId,
                            smsType, payId, PaySmsManager.smsResult);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    //when the smsreceiver receives the  radio off ,then send the failed result to the pay module .
                    GameLog.log(this.manager,
                            "SmsReceiver-->SmsManager.RESULT_ERROR_RADIO_OFF",
                            2);
                    PaySmsManager.smsResult = 1;
                    PayController.getInstance().sendSmsResult(ip, deviceId,
                            smsType, payId, PaySmsManager.smsResult);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    //when the smsreceiver receives the  RESULT_ERROR_NULL_PDU ,then send the failed result to the pay module .
                    GameLog.log(this.manager,
                            "SmsReceiver-->SmsManager.RESULT_ERROR_NULL_PDU",
                            2);
                    PaySmsManager.smsResult = 1;
                    PayController.getInstance().sendSmsResult(ip, deviceId,
                            smsType, payId, PaySmsManager.smsResult);
                    break;
                default:
                    GameLog.log(this.manager, "SmsReceiver-->resultCode" + resultCode,
                            3);
                    break;
            }

        } else if (action.equals(this.deliveredAction)) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    GameLog.log(this.manager, "SmsReceiver-->Activity.RESULT_OK",
                            2);
                    PaySmsManager.smsResult = 0;
                    PayController.getInstance()
                            .sendSmsResult(ip, deviceId, smsType, payId,
                                    PaySmsManager.smsResult);
                    break;
                default:
                    GameLog.log(this.manager, "SmsReceiver-->resultCode" + resultCode,
                            2);
                    PaySmsManager.smsResult = 1;
                    PayController.getInstance().sendSmsResult(ip, deviceId,
                            smsType, payId, PaySmsManager.smsResult);
            }
        }
    }
}
