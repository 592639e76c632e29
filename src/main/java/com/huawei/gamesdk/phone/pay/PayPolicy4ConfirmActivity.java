/*
 * Shows a payment confirmation screen where the user types a password, and reports the user's
 * choice back through PayController. onCreate binds the views and installs a new static handler;
 * onNewIntent and onResume load a PayInfo and call refreshView, which fills the labels and sets
 * the static billingPolicy and payId. onClick and handleBackAction then send a confirm, ack or
 * query for that payId and mostly finish the screen. The password is sent with a null session id
 * and no image is loaded. The static fields keep their values across instances of this screen.
 */
package com.huawei.gamesdk.phone.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class PayPolicy4ConfirmActivity extends Activity implements View.OnClickListener {

    /**
     * Hidden after the password is submitted; nothing in this class makes it visible again.
     */
    RelativeLayout payLayout;

    private TextView tvUserName;
    private TextView tvGameName;
    private TextView tvPurpase;
    private TextView tvPrice;
    /**
     * Fields declared without private are package-visible, so other classes in this package can
     * reach these views and dialogs.
     */
    TextView tvUserBalance;
    private TextView tvCustomerServicePhone;

    Button btBack;
    Button btDetermine;
    Button btOtherPlayersPay;
    Button btOtherPlayersPay2;

    LinearLayout userLoginLayout;
    LinearLayout otherPlayerPayLayout;

    EditText etPassword;

    Button btDetermine2;

    TextView tvPayResultInfo;

    PayInfo payInfo;

    /**
     * Replaced in onCreate with a handler bound to the newest instance of this screen.
     */
    public static Handler handler;
    View dividerView;

    /**
     * 计费策略
     */
    public static int billingPolicy;

    /**
     * 操作类型
     */
    public static int operationConfirm = 0;

    /**
     * 输入框
     */
    public static String inputPassword = null;

    /**
     * Built anew whenever handleBackAction reaches its non-zero branch; onClick dismisses it
     * through this field.
     */
    private Dialog giveUpDialog;

    private Button btnGiveupNo;

    private Button btnGiveupYes;

    /**
     * operationResult变量：0—支付成功，1—用户取消支付，2—重新查单
     */
    public static int operationResult = 0;

    /**
     * Shown without a cancel option once a password is sent; this class never dismisses it.
     */
    Dialog loadingDialog;

    /**
     * payId变量，每填写一单的id
     */
    public static String payId = null;

    TextView tvEnterCodeError;

    /**
     * One-shot balance override that onResume applies on the intent path and then clears to null.
     */
    public static String accountBalanceTemp = null;

    /**
     * Only 0 lets the back key ack and close at once; it starts at 3 and returns to 3 after each
     * ack with result 0.
     */
    public static int payResult = 3;

    public static int payStatus = 0;

    LinearLayout payFailureLayout;

    private Button btCancel;
    private Button btRetry;

    /**
     * Requires the views bound by onCreate and a non-null payInfo. A null user or game name
     * becomes "" in the PayInfo, which is then put back into PayController.payInfos under payId;
     * the labels show the format with an empty argument.
     */
    private void refreshView() {
        billingPolicy = payInfo.getPayMode();
        payId = payInfo.getPayId();

        Resources resources = getResources();

        String userName = payInfo.getUserName();
        String gameName = payInfo.getGameName();

        if (userName == null) {
            logInfo("=========userNmae is null==========");
            userName = String.format(resources.getString(R.string.pay_user_name), "");
            tvUserName.setText(userName);
            payInfo.setUserName("");
            PayController.payInfos.put(payId, payInfo);
        } else {
            userName = String.format(resources.getString(R.string.pay_user_name), payInfo.getUserName());
            tvUserName.setText(userName);
        }
        if (gameName == null) {
            logInfo("=========gameName is null==========");
            gameName = String.format(resources.getString(R.string.pay_game_name), "");
            tvGameName.setText(gameName);
            payInfo.setGameName("");
            PayController.payInfos.put(payId, payInfo);
        } else {
            gameName = String.format(resources.getString(R.string.pay_game_name), payInfo.getGameName());
            tvGameName.setText(gameName);
        }

        String purpase = payInfo.getPurpose();
        String price =
                String.format(resources.getString(R.string.pay_purpase_price), payInfo.getAmount(),
                        payInfo.getPrice());
        String customerServicePhone =
                String.format(resources.getString(R.string.pay_customer_service_phone),
                        payInfo.getCustomerServicePhone());

        tvPurpase.setText(purpase);
        tvPrice.setText(price);
        // A missing balance hides its line and becomes "" on this PayInfo only; the map entry is
        // not updated here.
        if (payInfo.getUserBalance() == null) {
            logInfo("=============user balance is null!!!!!==========");
            payInfo.setUserBalance("");
            tvUserBalance.setVisibility(View.GONE);
        } else {
            String userBalance =
                    String.format(resources.getString(R.string.pay_user_balance), payInfo.getUserBalance());
            tvUserBalance.setVisibility(View.VISIBLE);
            tvUserBalance.setText(userBalance);
        }

        tvCustomerServicePhone.setText(customerServicePhone);
    }

    protected static void logInfo(String msg) {
        GameLog.log("PayConfirmActivity", msg, 2);
    }

    /**
     * 处理返回事件.
     */
    private void handleBackAction() {

        GameLog.log("PayConfirmActivity", "========pay result ==" + payResult + "=========", 2);
        if (payResult == 0) {
            if (payId != null) {
                operationResult = 0;
                GameLog.log("PayConfirmActivity", "mPayId==" + payId + " mPayResult==" + payResult
                        + " mOperationResult==" + operationResult, 3);
                PayController.getInstance().sendBillingAck(payId, operationResult);
                payResult = 3;
                finish();
            }
        } else {
            logInfo("=========billingpolicy==4 show give up dialog !!!!!!=========");
            GameLog.log("PayConfirmActivity", "========pay result ==" + payResult + "=========", 3);

            giveUpDialog = new Dialog(this, R.style.pay_dialog_giveup_style);
            giveUpDialog.setContentView(R.layout.pay_dialog_giveup);
            btnGiveupNo = (Button) giveUpDialog.findViewById(R.id.btnGiveupNo);
            btnGiveupYes = (Button) giveUpDialog.findViewById(R.id.btnGiveupYes);
            btnGiveupNo.setOnClickListener(this);
            btnGiveupYes.setOnClickListener(this);
            giveUpDialog.show();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGiveupNo:

                giveUpDialog.dismiss();
                // 继续执行 default 分支记录日志
            default:
                GameLog.log("PayConfirmActivity", "onClick-->v.getId()", 3);
                break;
            // Giving up sends the same ack code 1 as btCancel, then closes the dialog and the
            // screen.
            case R.id.btnGiveupYes:
                operationResult = 1;
                PayController.getInstance().sendBillingAck(payId, operationResult);
                giveUpDialog.dismiss();
                finish();
                break;
            case R.id.btCancel:
                operationResult = 1;
                PayController.getInstance().sendBillingAck(payId, operationResult);
                finish();
                break;
            // Both retry and btOtherPlayersPay_2 send a query with result 2 and finish without
            // waiting.
            case R.id.btRetry:
                operationResult = 2;
                PayController.getInstance().sendBillingQuery(payId, operationResult);
                finish();
                break;

            case R.id.btDetermine:
                operationConfirm = 0;
                // An empty password is dropped without any message and nothing is sent.
                if (etPassword.getText().toString().equals("")) {
                    logInfo("enter the qcode !!!!!!!!!!");
                    break;
                } else {
                    inputPassword = etPassword.getText().toString();
                    // The password goes out with operation 0 and a null session id; the loading
                    // dialog and hidden payLayout stay that way, since nothing here restores them.
                    PayController.getInstance().sendBillingConfirm(billingPolicy, payId, operationConfirm,
                            inputPassword, null);
                    loadingDialog = new Dialog(this, R.style.PayDialog);
                    loadingDialog.setContentView(R.layout.pay_loading_wait);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    payLayout.setVisibility(View.GONE);
                    // Each branch ends in break, so control never falls into the btDetermine2
                    // case.
                    break;
                }

            // Acks with 0 and resets payResult to 3 before closing.
            case R.id.btDetermine2:
                operationResult = 0;
                PayController.getInstance().sendBillingAck(payId, operationResult);
                payResult = 3;
                finish();
                break;
            case R.id.btOtherPlayersPay:
                // isPaying steers the next onResume to PayController.payInfos. The pay mode on
                // this PayInfo becomes 5 before it goes out as message 4005 through a direct
                // handleUiMessage call.
                PayUiHandler.isPaying = true;
                PayUiHandler.previousConfirmFlag = PayUiHandler.currentConfirmFlag;
                payInfo.setPayMode(5);

                Message message = new Message();
                message.what = 4005;
                message.obj = payInfo;
                PayUiHandler.getInstance().handleUiMessage(message);
                finish();
                break;
            case R.id.btOtherPlayersPay_2:
                operationResult = 2;
                PayController.getInstance().sendBillingQuery(payId, operationResult);
                finish();
                break;
            case R.id.btBack:
                handleBackAction();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation swaps the static handler for one tied to this instance.
        handler = new PayPolicy4ConfirmHandler(this);
        // 震动提醒
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms on open, which needs the VIBRATE permission.
        vibrator.vibrate(500);
        logInfo("initView-->start");
        // Views are looked up right after this, and must be in place before any refreshView call.
        setContentView(R.layout.pay_policy_4_confirm_activity);

        payLayout = (RelativeLayout) findViewById(R.id.pay_policy_4_confirm_activity_layout);

        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvGameName = (TextView) findViewById(R.id.tvGameName);
        tvPurpase = (TextView) findViewById(R.id.tvPurpase);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvUserBalance = (TextView) findViewById(R.id.tvUserBalance);
        tvCustomerServicePhone = (TextView) findViewById(R.id.customerServicePhone);

        btBack = (Button) findViewById(R.id.btBack);
        btDetermine = (Button) findViewById(R.id.btDetermine);
        btOtherPlayersPay = (Button) findViewById(R.id.btOtherPlayersPay);
        btOtherPlayersPay2 = (Button) findViewById(R.id.btOtherPlayersPay_2);
        dividerView = findViewById(R.id.devider_4);

        userLoginLayout = (LinearLayout) findViewById(R.id.userLoginLayout);
        otherPlayerPayLayout = (LinearLayout) findViewById(R.id.otherPlayerPayLayout);

        etPassword = (EditText) findViewById(R.id.etPassword);
        btDetermine2 = (Button) findViewById(R.id.btDetermine2);
        tvPayResultInfo = (TextView) findViewById(R.id.tvPayResultInfo);
        otherPlayerPayLayout = (LinearLayout) findViewById(R.id.otherPlayerPayLayout);
        tvEnterCodeError = (TextView) findViewById(R.id.tvEnterCodeError);
        payFailureLayout = (LinearLayout) findViewById(R.id.PayFailureLinearLayout);
        btCancel = (Button) findViewById(R.id.btCancel);
        btRetry = (Button) findViewById(R.id.btRetry);

        btBack.setOnClickListener(this);
        btDetermine.setOnClickListener(this);
        btDetermine2.setOnClickListener(this);
        btOtherPlayersPay.setOnClickListener(this);
        btOtherPlayersPay2.setOnClickListener(this);
        btRetry.setOnClickListener(this);
        btCancel.setOnClickListener(this);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key and routes it to handleBackAction instead of letting the framework
        // close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackAction();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        logInfo("initData-->start");
        // setIntent lets the following onResume read these new extras through getIntent().
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        payInfo = bundle.getParcelable("payinfo");
        refreshView();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // After the other-players-pay button, payInfo comes from PayController.payInfos keyed by
        // the static payId; on every other resume it is rebuilt from the intent's "payinfo"
        // parcel.
        if (PayUiHandler.isPaying) {
            PayUiHandler.isPaying = false;
            PayController.getInstance();
            payInfo = PayController.payInfos.get(payId);
        } else {
            logInfo("ionResume-->nitData-->start");
            Bundle bundle = getIntent().getExtras();
            payInfo = bundle.getParcelable("payinfo");
            // The balance override is used only on the intent path and is then cleared, so it
            // affects a single refresh.
            if (accountBalanceTemp != null) {
                payInfo.setUserBalance(accountBalanceTemp);
                accountBalanceTemp = null;
            } else {
                logInfo("============the accountBalanceTemp is null!!=============");
            }

        }

        refreshView();
        super.onResume();
    }
}
