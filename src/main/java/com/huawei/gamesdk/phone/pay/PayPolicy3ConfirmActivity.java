/*
 * Shows a payment confirmation screen where the user types a captcha code, and reports the user's
 * choice back through PayController. onCreate binds the layout and installs a new static handler.
 * onNewIntent and onResume then load a PayInfo, either from the intent's "payinfo" parcel or from
 * PayController.payInfos after the other-players-pay button, and refreshView copies it into the
 * labels and into the static billingPolicy and payId. Button clicks and the back key go through
 * onClick and handleBackAction, which send a confirm, ack or query for the current payId and
 * mostly finish the screen. The static fields keep their values across instances, so payId,
 * payResult and the balance override outlive a single screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.log.GameLog;

public class PayPolicy3ConfirmActivity extends Activity implements View.OnClickListener {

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
    public static String inputContent = null;

    /**
     * Copied from the PayInfo last shown by refreshView. It is static, so onResume can use it to
     * look the order up in PayController.payInfos, and every ack, confirm and query sends it.
     */
    public static String payId = null;

    public static int payResultInfoCode = 0;

    /**
     * A one-shot balance override: on the intent path, onResume writes it into the PayInfo and
     * sets it back to null, so a later resume shows the intent's balance again.
     */
    public static String accountBalanceTemp = null;

    /**
     * The session id of the last captcha. It is sent with the typed code so the answer is
     * matched to the image the user saw.
     */
    private static String sessionId = null;

    /**
     * Hidden once a code is submitted, leaving only the loading dialog in view; nothing in this
     * class makes it visible again.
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
    LinearLayout otherPlayerPayLayout;
    LinearLayout captchaCodeLayout;
    EditText etCaptchaCode;
    ImageView ivCaptchaCode;
    private TextView tvSeeAnotherOne;
    Button btDetermine2;
    TextView tvPayResultInfo;
    Dialog loadingDialog;
    View dividerView;
    LinearLayout payFailureLayout;
    private Button btCancel;
    private Button btRetry;
    PayInfo payInfo;
    /**
     * Read by handleBackAction: only 0 lets the back key ack and close at once, and any other
     * value brings up the give-up dialog. It starts at 3 and is set back to 3 after each ack with
     * result 0.
     */
    public static int payResult = 3;
    /**
     * Holds the code of the last ack or query sent, 0, 1 or 2 depending on which button was
     * pressed in onClick.
     */
    public static int operationResult = 0;
    /**
     * Replaced in onCreate by a handler bound to the newest instance, so whatever holds this
     * reference reaches only the latest screen.
     */
    public static Handler handler;

    /**
     * A new dialog is built each time handleBackAction takes its non-zero branch; onClick
     * dismisses it through this field.
     */
    private Dialog giveUpDialog;
    private Button btnGiveupNo;
    private Button btnGiveupYes;
    TextView tvEnterCodeError;

    /**
     * Needs onCreate to have bound the views and payInfo to be set first. A null user or game name
     * is shown as the format with an empty argument, and the PayInfo, now holding "", is stored
     * back into PayController.payInfos under payId so the next lookup there finds the filled
     * value.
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
        // A null balance is stored as "" and its line is hidden; unlike the names, this change is
        // not written back to PayController.payInfos.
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

        // The extra is what QcodeImageLoader loads into ivCaptchaCode; with no extra the image
        // view is left as it was.
        if (payInfo.getExtra() != null) {
            QcodeImageLoader.getInstance().loadQcode(payInfo.getExtra(), ivCaptchaCode);
        } else {
            logInfo("===========mPayInfo.qcodequrl is null!!!============");
        }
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
            logInfo("=========billingpolicy==3 show give up dialog !!!!!!=========");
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

            // Giving up acks with result 1, the same code btCancel sends, then closes the dialog
            // and the screen.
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
            // Retry sends a query, not an ack, with result 2 and leaves the screen at once.
            case R.id.btRetry:
                operationResult = 2;
                PayController.getInstance().sendBillingQuery(payId, operationResult);
                finish();
                break;

            case R.id.btDetermine:
                operationConfirm = 0;
                logInfo("you click the button submit the qcode!!!!!!");
                // An empty code is ignored with no message to the user, and nothing is sent.
                if (etCaptchaCode.getText().toString().equals("")) {
                    logInfo("enter the qcode !!!!!!!!!!");
                    break;
                } else {
                    inputContent = etCaptchaCode.getText().toString();
                    logInfo("mInputContent-->qcode ==" + inputContent);
                    logInfo("mBillingPolicy==" + billingPolicy);
                    logInfo("mOperationConfirm==" + operationConfirm);
                    logInfo("mInputContent==" + inputContent);
                    logInfo("mBillingPolicy==" + billingPolicy);
                    // Taken at submit time, so after "see another one" the newest session id is
                    // sent.
                    sessionId = QcodeImageLoader.sessionId;
                    logInfo("sessionId==" + sessionId);

                    // The confirm carries the policy, pay id, operation 0, the typed code and the
                    // captcha session id. Nothing in this class dismisses the non-cancellable
                    // loading dialog or shows payLayout again.
                    PayController.getInstance().sendBillingConfirm(billingPolicy, payId, operationConfirm, inputContent
                            , sessionId);
                    loadingDialog = new Dialog(this, R.style.PayDialog);
                    loadingDialog.setContentView(R.layout.pay_loading_wait);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    payLayout.setVisibility(View.GONE);
                    // Both branches end in break, so control never runs on into the btDetermine2
                    // case.
                    break;
                }

            // Closing after a result acks with 0 and resets payResult to 3, so the next screen
            // starts out showing the give-up dialog on back.
            case R.id.btDetermine2:
                operationResult = 0;
                logInfo("you click the button close the ui!!!!!!");
                PayController.getInstance().sendBillingAck(payId, operationResult);
                payResult = 3;
                finish();
                break;
            case R.id.btOtherPlayersPay:
                // isPaying makes the next onResume reload payInfo from PayController.payInfos
                // instead of the intent. The pay mode is changed to 5 on this PayInfo before it is
                // handed over as message 4005, and handleUiMessage is called directly rather than
                // posted to a queue.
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
            case R.id.tvSeeAnotherOne:
                logInfo("you click to see another qcode !!!");
                // Loads a new image for the same extra; the code entered next is sent with the new
                // session id.
                QcodeImageLoader.getInstance().loadQcode(payInfo.getExtra(), ivCaptchaCode);
                break;
            case R.id.btBack:
                handleBackAction();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation replaces the static handler with one bound to this instance.
        handler = new PayPolicy3ConfirmHandler(this);
        // 震动提醒
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms when the screen opens; the call needs the VIBRATE permission.
        vibrator.vibrate(500);
        logInfo("initView-->start");
        // The views must be bound here before onNewIntent or onResume run refreshView, which
        // writes into them.
        setContentView(R.layout.pay_policy_3_confirm_activity);

        payLayout = (RelativeLayout) findViewById(R.id.pay_policy_3_confirm_activity_layout);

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
        dividerView = findViewById(R.id.devider_3);

        captchaCodeLayout = (LinearLayout) findViewById(R.id.captchaCodeLayout);
        etCaptchaCode = (EditText) findViewById(R.id.etCaptchaCode);
        ivCaptchaCode = (ImageView) findViewById(R.id.ivCaptchaCode);
        tvSeeAnotherOne = (TextView) findViewById(R.id.tvSeeAnotherOne);

        btDetermine2 = (Button) findViewById(R.id.btDetermine2);
        tvPayResultInfo = (TextView) findViewById(R.id.tvPayResultInfo);
        otherPlayerPayLayout = (LinearLayout) findViewById(R.id.otherPlayerPayLayout);
        payFailureLayout = (LinearLayout) findViewById(R.id.PayFailureLinearLayout);
        btCancel = (Button) findViewById(R.id.btCancel);
        btRetry = (Button) findViewById(R.id.btRetry);
        tvEnterCodeError=(TextView)findViewById(R.id.tvEnterCodeError);

        btBack.setOnClickListener(this);
        btDetermine.setOnClickListener(this);
        btDetermine2.setOnClickListener(this);
        btOtherPlayersPay.setOnClickListener(this);
        btOtherPlayersPay2.setOnClickListener(this);
        btRetry.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        // tvSeeAnotherOne is a TextView, so it is made clickable and focusable before it takes the
        // shared listener.
        tvSeeAnotherOne.setClickable(true);
        tvSeeAnotherOne.setFocusable(true);
        tvSeeAnotherOne.setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to handleBackAction, so the framework's default
        // back handling never runs.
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
        // setIntent makes the new extras visible to the onResume that follows, which reads
        // getIntent() again and refreshes the view a second time.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        payInfo = bundle.getParcelable("payinfo");
        refreshView();

        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // After the other-players-pay button, payInfo is taken from PayController.payInfos by the
        // static payId that refreshView set earlier; otherwise it is read afresh from the intent's
        // "payinfo" parcel.
        if (PayUiHandler.isPaying) {
            PayUiHandler.isPaying = false;
            PayController.getInstance();
            payInfo = PayController.payInfos.get(payId);
        } else {
            logInfo("onResume-->nitData-->start");
            Bundle bundle = getIntent().getExtras();
            payInfo = bundle.getParcelable("payinfo");
            // The balance override is applied only on the intent path; on the isPaying path it
            // stays pending until a later resume.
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
