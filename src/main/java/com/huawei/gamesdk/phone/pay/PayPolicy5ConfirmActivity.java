/*
 * Confirmation screen for billing policy 5, which relays the user's choices to PayController.
 * onCreate binds the views and installs a PayPolicy5ConfirmHandler as the static handler.
 * onResume, which follows onNewIntent, reads the "payinfo" Parcelable from the current intent, and
 * refreshPayInfo fills the labels from it. onClick maps each button to a PayController call:
 * requesting or re-requesting an SMS code, checking an entered code, having another player pay,
 * retrying, giving up, or acknowledging a finished payment. The back key and the back button both
 * go through handlePayResult. payId, payChannel, payResult and the other public statics are shared
 * with handler classes and outlive any one instance.
 */
package com.huawei.gamesdk.phone.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.log.GameLog;

public class PayPolicy5ConfirmActivity extends Activity implements
        View.OnClickListener {
    public static int payChannel;
    public static String payId = null;
    public static int smsFlag;
    public static String smsCode = null;
    /**
     * 3 is the idle value: it is restored after a success is acknowledged. handlePayResult treats
     * every value other than 0 as unpaid and offers the give-up dialog.
     */
    public static int payResult = 3;
    public static int operationResult;
    public static int payState;
    private Dialog giveUpDialog;
    private Button giveUpYesButton;
    private Button giveUpNoButton;
    private Button cancelButton;
    private Button retryButton;
    TextView userBalanceText;
    PayInfo payInfo;
    private TextView userNameText;
    private TextView gameNameText;
    private TextView purposeText;
    private TextView priceText;
    private TextView customerServiceText;
    /**
     * Replaced on every onCreate, so messages posted through it reach the most recently created
     * screen.
     */
    public static Handler handler;
    LinearLayout smsCodeLayout;
    TextView smsPhoneNumLabel;
    EditText phoneNumInput;
    Button getSmsCodeButton;
    Button getSmsCodeAgainButton;
    EditText smsCodeInput;
    Button determineButton;
    Button determine2Button;
    TextView resultInfoText;
    TextView enterErrorText;
    LinearLayout failureLayout;
    RelativeLayout rootLayout;
	Button backButton;
	Dialog loadingDialog;
    
    /**
     * Updates the on-screen information for the in-game purchase according to {@code payInfo}.
     */
    private void refreshPayInfo() {
        // The static channel and id are refreshed first, so later onClick calls send the current
        // PayInfo's channel and payId.
        payChannel = payInfo.getPayMode();
        payId = payInfo.getPayId();
        String userNmaeText;
        String gameNameText;

        Resources resources = getResources();
        // A null name is shown as empty and written back as "". The PayInfo is then stored again
        // in PayController.payInfos under payId, so the shared map holds the filled-in copy.
        if (payInfo.getUserName() == null) {
            logInfo("=========userNmae is null==========");
            userNmaeText = String.format(resources.getString(R.string.pay_user_name), "");
            userNameText.setText(userNmaeText);
            payInfo.setUserName("");
            PayController.payInfos.put(payId, payInfo);
        } else {
            userNmaeText = String.format(resources.getString(R.string.pay_user_name),
                    payInfo.getUserName());
            userNameText.setText(userNmaeText);
        }
        // Same handling as the user name: a null game name becomes "", and the PayInfo is put back
        // into the map.
        if (payInfo.getGameName() == null) {
            logInfo("=========gameName is null==========");
            gameNameText = String.format(resources.getString(R.string.pay_game_name), "");
            this.gameNameText.setText(gameNameText);
            payInfo.setGameName("");
            PayController.payInfos.put(payId, payInfo);
        } else {
            gameNameText = String.format(resources.getString(R.string.pay_game_name),
                    payInfo.getGameName());
            this.gameNameText.setText(gameNameText);
        }
        String purpase = payInfo.getPurpose();
        // The amount fills the format string's first placeholder and the price its second.
        String priceInfo = String.format(resources.getString(R.string.pay_purpase_price),
                payInfo.getAmount(), payInfo.getPrice());
        String customerServicePhone = String.format(
                resources.getString(R.string.pay_customer_service_phone),
                payInfo.getCustomerServicePhone());
        purposeText.setText(purpase);
        priceText.setText(priceInfo);
        // Unlike the name and game fields, the balance replaced with "" is not put back into
        // PayController.payInfos.
        if (payInfo.getUserBalance() == null) {
            logInfo("=============user balance is null!!!!!==========");
            payInfo.setUserBalance("");
            userBalanceText.setVisibility(View.GONE);
        } else {
            String balanceInfo = String.format(resources.getString(R.string.pay_user_balance),
                    payInfo.getUserBalance());
            userBalanceText.setVisibility(View.VISIBLE);
            userBalanceText.setText(balanceInfo);
        }
        customerServiceText.setText(customerServicePhone);
    }
	
    private void showLoading() {
        // The dialog is not cancelable, so back cannot close it; the root layout stays hidden
        // until a result handler dismisses the dialog and shows the layout again.
        loadingDialog = new Dialog(this, R.style.PayDialog);
        loadingDialog.setContentView(R.layout.pay_loading_wait);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        rootLayout.setVisibility(View.GONE);
    }
    
    protected static void logInfo(String message) {
        GameLog.log("PayConfirmActivity", message, 2);
    }

    protected static void logError(String message) {
        GameLog.log("PayConfirmActivity", message, 3);
    }

    /**
     * 弹出放弃计费对话框，用户确认放弃时调用PayController.getInstance().sendBillingAck回传结果给Pay模块。
     */
    private void showGiveUpDialog() {
        // A new dialog is built on each call; its yes and no buttons report back to onClick as
        // btnGiveupYes and btnGiveupNo.
        giveUpDialog = new Dialog(this, R.style.pay_dialog_giveup_style);
        giveUpDialog.setContentView(R.layout.pay_dialog_giveup);
        giveUpNoButton = (Button) giveUpDialog.findViewById(R.id.btnGiveupNo);
        giveUpYesButton = (Button) giveUpDialog.findViewById(R.id.btnGiveupYes);
        giveUpNoButton.setOnClickListener(this);
        giveUpYesButton.setOnClickListener(this);

        giveUpDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btOtherPlayersPay:// 让他人代支付
                // isPaying makes a later back press take the first branch of handlePayResult; the
                // confirm goes out on channel 5 with operationResult 2 and no SMS data.
                PayUiHandler.isPaying = true;
                operationResult = 2;
                payChannel = 5;
                PayController.getInstance().sendBillingConfirm(payChannel, payId, operationResult,
                        null, null);

                break;
            case R.id.btCancel:// 放弃充值
                // operationResult 1 tells the pay module the user gave up, and the ack is sent
                // before the screen closes.
                operationResult = 1;
                PayController.getInstance().sendBillingAck(payId, operationResult);
                finish();
                break;
            case R.id.btRetry: // 重试
                operationResult = 2;
                // Retry sends a query with operationResult 2 and closes this screen.
                PayController.getInstance().sendBillingQuery(payId, operationResult);
                    finish();
                break;
            case R.id.btBack: // 返回
                    handlePayResult();
                break;
            case R.id.btDetermine2:// finish this page
                // 0 acknowledges a completed payment; resetting payResult to 3 keeps the next
                // screen from seeing a stale success.
                operationResult = 0;
                    PayController.getInstance().sendBillingAck(payId, operationResult);
                    payResult = 3;
                    finish();
                break;
            case R.id.btnGiveupYes:// give up paying
                operationResult = 1;
                    PayController.getInstance().sendBillingAck(payId, operationResult);
                    giveUpDialog.dismiss();
                    finish();
                break;
            case R.id.btGetSmsVerifyCode:// ask for smsCode
                smsFlag = 0;
                // An empty number only logs. Otherwise the phone number is sent in the smsCode
                // slot with smsFlag 0 and saved as "number" in the "phoneNum" preferences, so the
                // request-again button can resend it without retyping.
                if (!(phoneNumInput.getText().toString()).equals("")) {
                    smsCode = phoneNumInput.getText().toString();
                    PayController.getInstance().sendBillingConfirm(payChannel, payId, smsFlag,
                            smsCode, null);
                    showLoading();
                    SharedPreferences sp = getSharedPreferences("phoneNum",
                            Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("number",
                            phoneNumInput.getText().toString());
                    editor.commit();
                } else {
                    logInfo("enter the phone num !!!!!!!!!!");
                }
                break;
            case R.id.btGetSmsVerifyCodeAgain:// ask for smsCode again
                smsFlag = 0;
                SharedPreferences sp = getSharedPreferences("phoneNum",
                        Activity.MODE_PRIVATE);
                // If no number was ever saved, "" is sent.
                smsCode = sp.getString("number", "");
                PayController.getInstance().sendBillingConfirm(payChannel, payId, smsFlag, smsCode,
                        null);
                showLoading();
                break;
            case R.id.btDetermine:// check the smsCode
                smsFlag = 0;
                // An empty code only logs; a non-empty one goes to sendSmsCodeRequest, and the
                // loading dialog waits for the handler's answer.
                if (!(smsCodeInput.getText().toString()).equals("")) {
                    smsCode = smsCodeInput.getText().toString();
                    PayController.getInstance().sendSmsCodeRequest(payChannel, payId, smsCode);
                    showLoading();
                } else {
                    logInfo("enter the sms verfication code !!!!!!!!!!");
                }
                break;
            case R.id.btnGiveupNo:// keep paying, falls through to the log below
                giveUpDialog.dismiss();
            default:
                logError("onClick-->v.getId()");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the views are bound; the handler refers to view fields that are
        // assigned further down.
        handler = new PayPolicy5ConfirmHandler(this);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 500 ms each time the screen is created; this needs the VIBRATE permission.
        vibrator.vibrate(500);
        logInfo("initView-->start");
        setContentView(R.layout.pay_policy_5_confirm_activity);
        //获取控件实例      
        rootLayout = (RelativeLayout) findViewById(R.id.pay_policy_5_confirm_activity_layout);
        userNameText = (TextView) findViewById(R.id.tvUserName);
        gameNameText = (TextView) findViewById(R.id.tvGameName);
        purposeText = (TextView) findViewById(R.id.tvPurpase);
        priceText = (TextView) findViewById(R.id.tvPrice);
        userBalanceText = (TextView) findViewById(R.id.tvUserBalance);
        customerServiceText = (TextView) findViewById(R.id.customerServicePhone);
        backButton = (Button) findViewById(R.id.btBack);
        smsCodeLayout = (LinearLayout) findViewById(R.id.smsVerificationCodeLayout);
        smsPhoneNumLabel = (TextView) findViewById(R.id.tvPhoneNum_SmsCode);
        phoneNumInput = (EditText) findViewById(R.id.etPhoneNum);
        getSmsCodeButton = (Button) findViewById(R.id.btGetSmsVerifyCode);
        getSmsCodeAgainButton = (Button) findViewById(R.id.btGetSmsVerifyCodeAgain);
        smsCodeInput = (EditText) findViewById(R.id.etSmsVerificationCode);
        determineButton = (Button) findViewById(R.id.btDetermine);
        determine2Button = (Button) findViewById(R.id.btDetermine2);
        resultInfoText = (TextView) findViewById(R.id.tvPayResultInfo);
        enterErrorText = (TextView) findViewById(R.id.tvEnterError);
        failureLayout = (LinearLayout) findViewById(R.id.PayFailureLinearLayout);
        cancelButton = (Button) findViewById(R.id.btCancel);
        retryButton = (Button) findViewById(R.id.btRetry);
        //添加监听      
        backButton.setOnClickListener(this);
        getSmsCodeButton.setOnClickListener(this);
        getSmsCodeAgainButton.setOnClickListener(this);
        determineButton.setOnClickListener(this);
        determine2Button.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        // Only these buttons get listeners here; the give-up buttons are wired in
        // showGiveUpDialog, and btOtherPlayersPay gets no listener in this method.
        cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The back key is consumed by returning true, so the default finish never runs and
        // handlePayResult decides what happens instead.
        boolean returnValue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handlePayResult();
                returnValue = true;
                break;

            default:
                returnValue = super.onKeyUp(keyCode, event);
                break;
        }
        return returnValue;
    }

    /**
     * 当用户在计费确认界面按返回键或点击〖返回〗按键时触发。
     */
    private void handlePayResult() {
        logInfo("========pay result ==" + payResult + "=========");
        // While another player is paying, the previous confirm flag is restored and isPaying is
        // cleared before the give-up dialog appears.
        if (PayUiHandler.isPaying) {// 重置当前确认标志并弹出放弃计费对话框
            logInfo("=========billingpolicy==5  jump to the last policy !!!!!!=======");
            PayUiHandler.currentConfirmFlag = PayUiHandler.previousConfirmFlag;
            PayUiHandler.isPaying = false;
            logInfo("=========billingpolicy==5 show give up dialog !!!!!!=========");

            showGiveUpDialog();
        } else {// 支付成功时直接回传计费结果给Pay模块，否则弹出放弃计费对话框
            // payResult 0 with a payId acknowledges with 0 and finishes; payResult 0 with a null
            // payId does nothing and leaves the screen open; for example, payResult 1 or 3 shows
            // the give-up dialog.
            if (payResult == 0) {
                if (payId != null) {
                    operationResult = 0;
                    logError("mPayId==" + payId + " mPayResult==" + payResult + " mOperationResult=="
                            + operationResult);
                    PayController.getInstance().sendBillingAck(payId, operationResult);
                    payResult = 3;
                    finish();
                }
            } else {
                logInfo("=========billingpolicy==5 show give up dialog !!!!!!=========");
                logError("========pay result ==" + payResult + "=========");
                showGiveUpDialog();

            }

        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        logInfo("initData-->start");
        setIntent(intent);
        // Uses the payInfo field as it stands; the new intent's "payinfo" extra is read in
        // onResume, which runs next.
        refreshPayInfo();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        logInfo("onResume-->initData-->start");
        // Assumes the intent has extras; refreshPayInfo dereferences payInfo, so a missing
        // "payinfo" extra throws there.
        payInfo = getIntent().getExtras().getParcelable("payinfo");
        refreshPayInfo();
        super.onResume();
    }

}
