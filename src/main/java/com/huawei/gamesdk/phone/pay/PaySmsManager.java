/*
 * Sends one billing SMS and passes its outcome to PayController. sendSms builds sent and delivered
 * action names unique to the payId and registers one SmsReceiver for both. It then sends the text
 * with PendingIntents that carry the callback, device ID, SMS type and payId, and posts a
 * PayOverTimeTask 20 seconds later with smsResult 2. The first report that arrives cancels that
 * task and forwards 0 or 1 through sendSmsResult. setContext must be called before sendSms, and
 * smsResult is a static shared by the manager, the receiver and the timeout.
 */
package com.huawei.gamesdk.phone.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;

import com.huawei.gamesdk.phone.log.GameLog;

public final class PaySmsManager {
    private static PaySmsManager instance = null;

    private Context context;
    // sms send result 
    static int smsResult;
    // The smsmanager registers a receiver and broadcasts  
    SmsReceiver smsReceiver;
    //  the  time out timer of the sms connection
    PayOverTimeTask timeoutTask;
    /**
     * Created on the thread that builds the singleton, so the timeout task runs on that thread's
     * Looper.
     */
    Handler handler = new Handler();

    /**
     * Lazily creates the instance without synchronization, so first use should happen on one
     * thread.
     */
    public static PaySmsManager getInstance() {
        if (instance == null) {
            instance = new PaySmsManager();
        }
        return instance;
    }

    //obtain context 
    public final void setContext(final Context context) {
        this.context = context;
    }

    /**
     * 发送短信
     * @param callBack callback url
     * @param smsType sms type
     * @param payId  payid
     * @param destinationAddress receiver phone number
     * @param textMessage message body
     * @param deviceId device id
     */
    public final void sendSms(final String callBack, final int smsType, final String payId,
                              final String destinationAddress, final String textMessage, final String deviceId) {
        // create smamanage object 
        SmsManager smsManager = SmsManager.getDefault();
        // create the action names
        String sentSmsAction = "SENT_SMS_ACTION" + payId;
        // Appending payId makes the actions unique per payment: payId "P1" gives "SENT_SMS_ACTION"
        // followed by "P1", so each receiver sees only its own payment's reports.
        String deliverSmsAction = "DELIVERED_SMS_ACTION" + payId;
        // create the receiver for both actions
        smsReceiver = new SmsReceiver(this, sentSmsAction, deliverSmsAction);

        // register the receiver for the broadcasts whose names are sentSmsAction and deliverSmsAction,
        // kept to this app's own reports where the system allows it
        IntentFilter sentFilter = new IntentFilter(sentSmsAction);
        IntentFilter deliverFilter = new IntentFilter(deliverSmsAction);
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists only from API 33;
        // it keeps broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(smsReceiver, sentFilter, Context.RECEIVER_NOT_EXPORTED);
            context.registerReceiver(smsReceiver, deliverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(smsReceiver, sentFilter);
            context.registerReceiver(smsReceiver, deliverFilter);
        }

        // Any exception here is only printed; the code after the try still runs, so the timeout
        // task is posted even when sending threw.
        try {

            // create the send request 
            Intent sentIntent = new Intent(sentSmsAction);
            // create the delivery request 
            Intent deliveryIntent = new Intent(deliverSmsAction);
            // the reports go to this app only
            sentIntent.setPackage(context.getPackageName());
            deliveryIntent.setPackage(context.getPackageName());
            //  add the callback url 
            sentIntent.putExtra("ip", callBack);
            sentIntent.putExtra("deviceId", deviceId);
            //  add the sms type 
            sentIntent.putExtra("smsType", smsType);
            //  add the pay id 
            sentIntent.putExtra("smsID_payid", payId);
            // the receiver reads them from the delivery report too
            deliveryIntent.putExtras(sentIntent);

            // Both PendingIntents use request code 0, but their actions differ, so the system
            // keeps them as separate broadcasts.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
            PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, deliveryIntent, 0);

            GameLog.log(this, "PaySmsManager-->the sms content is " + textMessage,
                    2);
            smsManager.sendTextMessage(destinationAddress, null, textMessage, sentPI, deliverPI);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        GameLog.log(this, "smsSend-->send Sms", 2);
        // 2 is the value set before any report arrives; PayOverTimeTask receives it at
        // construction.
        smsResult = 2;
        timeoutTask = new PayOverTimeTask(context, smsReceiver, callBack, smsType, payId, deviceId,
                smsResult);
        // Linking the task to the receiver is what lets onReceive cancel it with removeCallbacks.
        smsReceiver.timeoutTask = timeoutTask;
        // 20000 ms is 20 seconds before the timeout task runs on handler's thread.
        handler.postDelayed(timeoutTask, 20000L);
    }

    /**
     * Handles both the sent and the delivered broadcasts of one SMS, told apart by the action
     * names it was built with.
     */
    public static class SmsReceiver extends BroadcastReceiver {

        final PaySmsManager manager;
        String sentAction;
        String deliveredAction;
        // this SMS's own timeout, which its report cancels
        PayOverTimeTask timeoutTask;

        public SmsReceiver(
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

            // getExtras() must not return null; the intents built in sendSms always carry extras.
            int smsType = intent.getExtras().getInt("smsType");
            String payId = intent.getStringExtra("smsID_payid");

            GameLog.log(this.manager, "SmsReceiver-->actionName" + action, 2);
            // Either report cancels the timeout. Both the sent and the delivered report can still
            // call sendSmsResult, so one successful SMS can report 0 twice.
            this.manager.handler
                    .removeCallbacks(this.timeoutTask);
            //  send the sms result to the pay module 
            if (action.equals(this.sentAction)) {
                // For the sent report, RESULT_OK maps to 0 and the three listed errors map to 1;
                // any other code is only logged, and no result is sent for it.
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
                // For the delivered report, RESULT_OK maps to 0 and every other code maps to 1, so
                // every delivery report sends a result.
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
}
