package com.huawei.gamesdk.phone.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.gamesdk.net.ConnectListener;
import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.log.GameLog;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

import java.util.HashMap;

/**
 * 支付控制层
 */
public final class PayController implements ConnectListener
{
    private static PayController instance;
    
    Context context;
    
    // 支付信息 key 消费id
    public static HashMap<String, PayInfo> payInfos = new HashMap<String, PayInfo>();
    
    public static HashMap pendingInfos = new HashMap();
    
    private Handler handler;
    
    // 与Home的连接IP
    String serverIp = null;
    
    
    public PayController()
    {
        handler = new Handler(Looper.getMainLooper());
        ConnectManager.getInstance().addListener(this);
    }
    
    public static synchronized PayController getInstance()
    {
        if (instance == null)
        {
            instance = new PayController();
        }
        return instance;
    }
    
    /**
     * @param billingPolicy
     * @param payId
     * @param operationConfirm
     * @param inputContent
     * @param sessionId
     */
    public void sendBillingConfirm(int billingPolicy, String payId,
            int operationConfirm, String inputContent, String sessionId)
    {
        GameLog.log(this,
                "Game Ctrl -->Home SDK(what=0x04)handleBillingConfirmRequestRes-->",
                2);
        
        RemoteUserManager.getInstance();
        String serverIp = RemoteUserManager.getCurrentGame()
                .getDevice().getIp();
        GameLog.log(this, "ip ==" + serverIp, 2);
        GameLog.log(this, "billingPolicy==" + billingPolicy, 2);
        GameLog.log(this, "payid==" + payId, 2);
        GameLog.log(this,
                "operationConfirm==" + operationConfirm, 2);
        GameLog.log(this, "inputContent=="
                + (inputContent == null ? null : "***"), 2);
        GameLog.log(this, "seesionId==" + sessionId, 2);
        
        // 参数顺序: billing policy, operation confirm, pay id, input content, session id
        ConnectManager.getInstance().scheduleSend(serverIp,
                4,
                5, billingPolicy, operationConfirm,
                payId, inputContent, sessionId);
    }
    
    /**
     * @param billingPolicy
     * @param payId
     * @param smsCode
     */
    public void sendSmsCodeRequest(int billingPolicy, String payId,
            String smsCode)
    {
        GameLog.log(this,
                "Game Ctrl --> Home SDK(what=0x06)sendBillingRequestRes_SmsCode-->",
                2);
        
        RemoteUserManager.getInstance();
        String serverIp = RemoteUserManager.getCurrentGame()
                .getDevice().getIp();
        ConnectManager.getInstance().scheduleSend(serverIp,
                4,
                9,
                billingPolicy, payId, smsCode);
        
    }
    
    /**
     * @param context
     */
    public void setContext(Context context)
    {
        this.context = context;
    }
    
    /**
     * @param payId
     * @param billingPolicy
     */
    public void sendBillingAck(String payId, int billingPolicy)
    {
        GameLog.log(this,
                "Game Ctrl-->HomeSDK(what = 0x07)handleBillingConfirmRequestRes-->",
                2);
        RemoteUserManager.getInstance();
        String serverIp = RemoteUserManager.getCurrentGame()
                .getDevice().getIp();
        ConnectManager.getInstance().scheduleSend(serverIp,
                4,
                11, payId, billingPolicy);
    }
    
    /**
     * @param ip
     * @param deviceId
     * @param smsType
     * @param smsId_payid
     * @param smsResult
     */
    public void sendSmsResult(String ip, String deviceId, int smsType,
            String smsId_payid, int smsResult)
    {
        GameLog.log(this,
                "Game Ctrl --> Home SDK(what =0x02)(what =0x05)sendSmsRes-->",
                2);
        String imsi = RemoteUserManager.getPhone().getSubscriberId();
        GameLog.log(this, "ip== " + ip, 2);
        GameLog.log(this, "deviceId== " + deviceId, 2);
        GameLog.log(this, "smsType== " + smsType, 2);
        GameLog.log(this, "smsID_payid== " + smsId_payid, 2);
        GameLog.log(this, "smsResult== " + smsResult, 2);
        GameLog.log(this, "imsi==" + imsi, 2);
        
        // （1）type of sms， （2）id or payid, （3）sms result, （4）device id， （5)IMSI
        ConnectManager.getInstance().scheduleSend(ip,
                4,
                3, smsType, smsId_payid,
                smsResult, deviceId, imsi);
        GameLog.log(this, "Game Ctrl -->send data-->Home sdk",
                2);
        
    }
    
    /**
     * @param payId
     * @param billingPolicy
     */
    public void sendBillingQuery(String payId, int billingPolicy)
    {
        GameLog.log(this,
                "Game Ctrl-->HomeSDK(what = 0x08)handleBillingConfirmRequestRes-->",
                2);
        RemoteUserManager.getInstance();
        String serverIp = RemoteUserManager.getCurrentGame()
                .getDevice().getIp();
        
        ConnectManager.getInstance().scheduleSend(serverIp,
                4,
                12, payId, billingPolicy);
    }
    
    @Override
    public boolean receiverData(String ip, int groupId, int objId,
            Object[] objs)
    {
          switch (groupId)
          {
              case 4:
                  switch (objId)
                  {
                      case 0:
                      {
                          GameLog
                                  .log(this,
                                          "PayCtrlMessage.SMS_TYPE_0RMB-->",
                                          2);
                          GameLog
                                  .log(this,
                                          "Home SDK-->GameCtrl(what=0x81)handleSend0rmbSmsRequest-->",
                                          2);
                          
                          String smsId = (String) objs[0];
                          String smsReceiverNum = (String) objs[1];
                          String smsContent = (String) objs[2];
                          String deviceId = (String) objs[3];
                          PaySmsManager.getInstance().sendSms(ip,
                                  0, smsId,
                                  smsReceiverNum, smsContent, deviceId);
                          break;
                      }
                      case 4:
                          GameLog
                                  .log(this,
                                          "PayCtrlMessage.BILLING_REQUEST-->",
                                          2);
                          GameLog
                                  .log(this,
                                          "Home SDK-->Game Ctrl(what=0x83)handleSendBillingRequest-->",
                                          2);
                          int billingPolicy = (Integer)objs[0];
                          String payId = (String) objs[1];
                          GameLog.log(this, "handleSendBillingRequest-->billingPolicy=="+billingPolicy, 2);
                          String userName = (String) objs[2];
                          String qcodeUrl = (String) objs[3];
                          String payDes = (String) objs[4];
                          String productDes = (String) objs[5];
                          String payPrice = (String) objs[6];
                          String productName = (String) objs[7]; 
                          String productDescription = (String) objs[8];
                          String customerPhone = (String)objs[9];
                          Message msg = null;
                          int uiId = 4002;
                          switch(billingPolicy)
                          {
                              case 1:
                                  uiId = 4002;
                                  break;
                              case 2:
                                  uiId = 4002;
                                  break;
                              case 3:
                                  GameLog
                                  .log(this, "qcodeUrl==" + qcodeUrl,
                                          2);
                                  uiId = 4003;
                                  break;
                              case 4:
                                  uiId = 4004;
                                  break;
                              case 5:
                                  uiId = 4005;
                                  break;
                              default:
                                  GameLog
                                  .log(this, "handleSendBillingRequest-->billingPolicy=="+billingPolicy,
                                          3);
                                  return true;
                          }
                          //拼装消息数据,发送消息给UIhandler
                          msg = new Message();
                          PayInfo payInfo = new PayInfo();
                          payInfo.setPayId(payId);
                          payInfo.setPayMode(billingPolicy);
                          payInfo.setUserName(userName);
                          payInfo.setExtra(qcodeUrl);
                          payInfo.setPurpose(payDes);
                          payInfo.setDescription(productDes);
                          payInfo.setPrice(payPrice);
                          payInfo.setProductName(productName);
                          payInfo.setDescription(productDescription);
                          payInfo.setCustomerServicePhone(customerPhone);             
                          msg.getData().putParcelable("data", payInfo);
                          msg.obj = payInfo;
                          msg.what = uiId;
                          //将payid及payinfo对象存入数组,方便使用
                          payInfos.put(payId, payInfo);
                          // a new request is no hand-off to another payer: its screen reads its own pay info
                          PayUiHandler.isPaying = false;
                          //发送消息
                          PayUiHandler.getInstance().handleUiMessage(msg);
                          break;
                      case 6:
                          GameLog
                                  .log(this,
                                          "PayCtrlMessage.BILLING_REQUEST_SUCCESS-->",
                                          2);
                          GameLog
                                  .log(this,
                                          "Home SDK-->Game Ctrl(what=0x84)handleBillingValidatiionSuccessRequestRes-->",
                                          2);
                          int stateCode = (Integer) objs[0];
                          switch (stateCode) {
                              case 1:
                                  GameLog
                                          .log(this,
                                                  "handleBillingValidatiionSuccessRequestRes-->SMS_TYPE_PAY",
                                                  2);
                                  String smsId = (String) objs[2];
                                  String smsReceiverNum = (String) objs[3];
                                  String smsContent = (String) objs[4];
                                  String deviceId = (String) objs[5];
                                  GameLog.log(this, "smsID=="+smsId,2);
                                  GameLog.log(this, "smsReceiverNum=="+smsReceiverNum, 2);
                                  GameLog.log(this, "smsContent=="+smsContent, 2);
                                  GameLog.log(this, "deviceId==" + deviceId, 2);
                                  PaySmsManager.getInstance().sendSms(ip, 1, smsId, smsReceiverNum,
                                          smsContent, deviceId);
                                  
                                  break;
                              case 8:
                                  GameLog
                                          .log(this,
                                                  "handleBillingValidatiionSuccessRequestRes-->BILLING_SMS_CODE_PAY",
                                                  2);
                                  payId = (String) objs[1];
                                  billingPolicy = (Integer)objs[2];
                                  GameLog.log(this, "billingPolicy == " + billingPolicy,
                                          2);
                                  if (payId != null) {
                                      PayInfo payInfo02 = payInfos.get(payId);
                                      payInfo02.setPayId(payId);
                                      payInfo02.setPayMode(billingPolicy);
                                      Message message = new Message();
                                      message.what = 4008;
                                      message.obj = payInfo02;
                                      PayUiHandler
                                              .getInstance().handleUiMessage(message);
                                  }
                                  break;
                              default:
                                  GameLog.log(this, "stateCode ==" + stateCode, 3);
                                  break;
                          }
                          break;
                      case 7:
                          GameLog
                                  .log(this,
                                          "PayCtrlMessage.BILLING_REQUEST_FAIL-->",
                                          2);
                          GameLog
                                  .log(this,
                                          "Home SDK-->Game Ctrl(what=0x84)handleBillingValidatiionFailRequestRes-->",
                                          2);
                          int failCode = (Integer)objs[0];
                          stateCode = (Integer) objs[1];
                          GameLog.log(this, "failCode ==" + failCode +" stateCode == " + stateCode,
                                  2);
                          switch (failCode) {
                              case 3:
                                  GameLog
                                          .log(this,
                                                  "PayCtrlMessage.BILLING_FAIL_QCODE_ERROR-->",
                                                  2);
                                  payId = (String) objs[2];
                                  if (payId != null) {
                                      billingPolicy = (Integer)objs[3];
                                      GameLog.log(this, "billingPolicy==" + billingPolicy,
                                              2);
                                      PayInfo payInfo01 = payInfos.get(payId);
                                      payInfo01.setPayMode(billingPolicy);
                                      Message msg3 = new Message();
                                      msg3.what = 4006;
                                      msg3.arg1 = failCode;
                                      msg3.arg2 = stateCode;
                                      msg3.obj = payInfo01;
                                      PayUiHandler.getInstance()
                                              .handleUiMessage(msg3);
                                  }
                                  GameLog.log(this,
                                          "handleBillingValidatiionFailRequestRes-->ip"
                                                  + ip + "objs" + objs[0],
                                          3);
                                  break;
                          case 4:    
                                  GameLog
                                  .log(this,"PayCtrlMessage.BILLING_FAIL_PWD_ERROR-->",
                                          2);
                                  msg = new Message();
                                  msg.what = 4006;
                                  msg.arg1 = failCode;
                                  msg.arg2 = stateCode;
                                  PayUiHandler.getInstance()
                                          .handleUiMessage(msg);
                                  break;
                          case 5:
                                  GameLog
                                  .log(this,"PayCtrlMessage.BILLING_FAIL_POLICY5_ERROR-->",
                                          2);
                                  Message msg2 = new Message();
                                  msg2.what = 4006;
                                  msg2.arg1 = failCode;
                                  msg2.arg2 = stateCode;
                                  PayUiHandler.getInstance()
                                          .handleUiMessage(msg2);
                                  break;
                              default:
                                  GameLog.log(this,
                                          "handleBillingValidatiionFailRequestRes-->ip"
                                                  + ip + "objs" + objs[0],
                                          3);
                          }     
                          break;
                      case 10:
                          /*
                           * 1.pay id (String)
                           * 2.pay result (int)
                           * 3.pay state code (int) only when pay result is 1
                           */
                          GameLog
                                  .log(this,
                                          "PayCtrlMessage.BILLING_RESULT-->",
                                          2);
                          payId = (String) objs[0];
                          int payResult = (Integer)objs[1];
                          int payStateCode;
                      
                          GameLog.log(this, "payid==" + payId, 2);
                          GameLog.log(this,"Home SDK-->Game Ctrl(what=0x85)handleBillingResultRString-->payResult==" + payResult,2);
                          GameLog.log(this, "payResult==" + payResult, 2);
                          switch (payResult)
                          {
                              case 0:
                                  if (payId != null)
                                  {
                                      PayInfo payInfo03 = payInfos.get(payId);
                                      Message msg4 = new Message();
                                      msg4.what = 4009;
                                      msg4.arg1 = payResult;
                                      msg4.obj = payInfo03;
                                      GameLog.log(this, "sendMessage-->msg.what==" + msg4.what, 2);
                                      GameLog.log(this, "sendMessage-->msg.arg1==" + msg4.arg1, 2);
                                      PayUiHandler.getInstance().handleUiMessage(msg4);
                                  }
                                  else
                                  {
                                      GameLog.log(this,"==============the payid is null!!!!!!!!!==============",3);
                                  }
                                  break;
    
                              case 1:
                                  payStateCode = (Integer)objs[2];
                                  GameLog.log(this, "payStateCode==" + payStateCode, 2);
                                  if (payId != null)
                                  {
                                      PayInfo payInfo04 = payInfos.get(payId);
                                      msg = new Message();
                                      msg.what = 4009;
                                      msg.arg1 = payResult;
                                      msg.arg2 = payStateCode;
                                      msg.obj = payInfo04;
                                      GameLog.log(this, "sendMessage-->msg.what==" + msg.what,2);
                                      GameLog.log(this, "sendMessage-->msg.arg1==" + msg.arg1,2);
                                      GameLog.log(this, "sendMessage-->msg.arg2==" + msg.arg2,2);
                                      PayUiHandler.getInstance().handleUiMessage(msg);
                                  }
                                  else
                                  {
                                      GameLog.log(this,"==============the payid is null!!!!!!!!!==============",3);
                                  }
                                  break;
      
                              case 2:
                                  break;
                              default:
                                  GameLog.log(this,"handleBillingResultRString-->ip" + ip
                                          + "payId" + payId + "payStateCode",
                                          3);
                                  break;
                          }
                          break;
                      case 14:
                          //1.pay id (String)
                          //2.user balance (String)
                          GameLog
                          .log(this, "PayCtrlMessage.BILLING_ACCOUNT_BALANCE-->",
                                  2);
                          GameLog
                          .log(this,"Home SDK-->Game Ctrl(what=0x87)handleBillingAccountBalanceResult-->",
                                  2);
                          payId = (String) objs[0];
                          if (payId != null) {
                              String userBalance = (String) objs[1];
                              PayInfo payInfo05 = payInfos.get(payId);
                              payInfo05.setUserBalance(userBalance);
                              Message message = new Message();
                              message.what = 4010;
                              message.obj = payInfo05;
                              GameLog.log(this, "sendMessage-->msg.what==" + message.what, 2);
                              PayUiHandler.getInstance().handleUiMessage(message);
                          }else
                          {
                              GameLog.log(this, "==========pay id is null!!!!!!!!!!!=========", 3);
                          }
                          break;
                      case 16:
                          
                          GameLog.log(this,
                                  "PayCtrlMessage.PHONE_DEVICE_INFO-->",
                                  2);
                          if (context == null)
                          {
                              GameLog.log(this,
                                      "==============mContext is null !!!!!!!!!!!===============",
                                      3);
                              return true;
                          }
                          GameLog.log(this, "handlePhoneDeviceInfo-->",
                                  2);
                          Log.d("handlePhoneDeviceInfo-->thread name ==", Thread
                                  .currentThread().toString());
                          this.serverIp = ip;
                          handler.post(new DeviceInfoTask(this));
                          break;
                      default:
                          GameLog.log(this, "receiverData-->ip" + ip
                                  + "moduleType" + groupId + "type" + objId
                                  + "objs" + objs[0], 3);
                          break;
                  }
                  break;
              default:
              return false;
          }
         
        return true;
    }
    @Override
    public boolean error(String receiver, int groupId, int objId, int errorCode)
    {
        return false;
    }
    
}
