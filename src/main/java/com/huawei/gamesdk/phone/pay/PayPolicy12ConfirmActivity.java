/*
 * Confirmation screen for a payment. It vibrates, shows the PayInfo fields, and turns button
 * presses into billing confirm, query or ack calls on PayController, or hands the payment to
 * PayUiHandler for another player. onResume loads the data from the "payinfo" intent extra. When
 * PayUiHandler.isPaying is set it loads instead from PayController.payInfos, keyed by the static
 * payIdValue. Pay id, mode, result and operation codes are static, so they outlive one instance.
 * The next bindPayInfo overwrites them, and onClick sends whichever were bound last.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.log.GameLog;

public class PayPolicy12ConfirmActivity extends Activity implements
		View.OnClickListener
{
	Button determineButton, otherPlayersPayButton, otherPlayersPayButton2,
			determineButton2, backButton;
	private Button cancelButton;
	private Button retryButton;
	View divider;
	TextView payResultInfo;
	/**
	 * Replaced in each onCreate with a handler bound to the newest instance.
	 */
	public static Handler payHandler;
	LinearLayout otherPlayerPayLayout;
	LinearLayout payFailureLayout;
	RelativeLayout rootLayout;
	Dialog loadingDialog;
	private static int operationType;
	private static int payMode;
	private TextView userNameView;
	private TextView gameNameView;
	private TextView purposeView;
	private TextView priceView;
	TextView userBalanceView;
	private TextView customerServiceView;
	PayInfo payInfo;
	/**
	 * Not assigned in this class; when non-null it overrides the intent's balance in onResume.
	 */
	static String accountBalanceTemp = null;
	private Dialog giveUpDialog;
	private Button giveUpYesButton;
	private Button giveUpNoButton;
	private static String payExtraData;
    private static String payIdValue =null;
    /**
     * 3 is the value restored after an ack; handleBack acks directly only when this is 0.
     */
    static int payResult=3;
    
    private static int operationResult;
    static int payStateCode;

	/*
	 * onCreate event
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		payHandler = new PayPolicy12Handler(this);
		Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrating for 500 ms needs the VIBRATE permission, or the call throws SecurityException.
        vibrator.vibrate(500);
		
		logDebug("initView-->start");
		// The lookups below need these ids in this layout, or the setOnClickListener calls throw
		// NullPointerException. The give-up buttons live in a separate dialog layout and are wired
		// in handleBack.
		this.setContentView(R.layout.pay_policy_1_2_confirm_activity);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.pay_policy_1_2_confirm_activity_layout);
			
		this.userNameView = (TextView) this.findViewById(R.id.tvUserName);
		this.gameNameView = (TextView) this.findViewById(R.id.tvGameName);
		this.purposeView = (TextView) this.findViewById(R.id.tvPurpase);
		this.priceView = (TextView) this.findViewById(R.id.tvPrice);
		this.userBalanceView = (TextView) this.findViewById(R.id.tvUserBalance);
		this.customerServiceView = (TextView) this
				.findViewById(R.id.customerServicePhone);
		this.backButton = (Button) this.findViewById(R.id.btBack);
		this.determineButton = (Button) this.findViewById(R.id.btDetermine);

        this.determineButton2 = (Button) this.findViewById(R.id.btDetermine2);
        
		this.otherPlayersPayButton = (Button) this
				.findViewById(R.id.btOtherPlayersPay);
		this.otherPlayersPayButton2 = (Button) this
				.findViewById(R.id.btOtherPlayersPay_2);
		this.divider = this.findViewById(R.id.devider);
		this.payResultInfo = (TextView) this.findViewById(R.id.tvPayResultInfo);
		this.otherPlayerPayLayout = (LinearLayout) this
				.findViewById(R.id.otherPlayerPayLayout);
		this.payFailureLayout = (LinearLayout) this
				.findViewById(R.id.PayFailureLinearLayout);

		this.cancelButton = (Button) this.findViewById(R.id.btCancel);
		this.retryButton = (Button) this.findViewById(R.id.btRetry);

			this.backButton.setOnClickListener(this);
			this.determineButton.setOnClickListener(this);
			this.otherPlayersPayButton.setOnClickListener(this);
			this.otherPlayersPayButton2.setOnClickListener(this);
			this.retryButton.setOnClickListener(this);
			this.cancelButton.setOnClickListener(this);
			this.determineButton2.setOnClickListener(this);

	}

	protected static void logDebug(String msg) 
	{
		// Passes a String, so GameLog prefixes the message with "String: ".
		GameLog.log("PayConfirmActivity", msg, 2);
	}
	
	/*
	 * bind data
	 */
	private void bindPayInfo() 
	{
		// Stored statically so onClick and handleBack use the id and mode of the last bound
		// payment.
		payMode = this.payInfo.getPayMode();
		payIdValue = this.payInfo.getPayId();
		Resources resources = this.getResources();
		String text;
        if (payInfo.getUserName()==null) 
        {
        	
           logDebug("=========userNmae is null==========");
            text = String.format(resources.getString(R.string.pay_user_name),
                    "");
            this.userNameView.setText(text);
            payInfo.setUserName("");
            
            // A null name becomes "" and the patched object is stored back under the pay id. A
            // later resume from payInfos then shows the same text.
            PayController.payInfos.put(payIdValue, this.payInfo);
            
        } else {
            text = String.format(resources.getString(R.string.pay_user_name),
            		this.payInfo.getUserName());
            this.userNameView.setText(text);
        }
        
        if (payInfo.getGameName()==null) {
        	
            logDebug("=========gameName is null==========");
            text = String.format(resources.getString(R.string.pay_game_name),
                    "");
            this.gameNameView.setText(text);
            payInfo.setGameName("");
            
            PayController.payInfos.put(payIdValue, this.payInfo);
            
        } else {
            text = String.format(resources.getString(R.string.pay_game_name),
            		this.payInfo.getGameName());
            this.gameNameView.setText(text);
        }
        
		String purpose = this.payInfo.getPurpose();
		// Uses the derived float amount and the raw price string. Price "250" with no amount
		// yields 2.5 alongside "250".
		String priceAndAmount = String.format(
				resources.getString(R.string.pay_purpase_price),
				payInfo.getAmount(), this.payInfo.getPrice());
		String customerServicePhone = String
				.format(resources
						.getString(R.string.pay_customer_service_phone),
						this.payInfo.getCustomerServicePhone());
		this.purposeView.setText(purpose);
		this.priceView.setText(priceAndAmount);

        // A null balance hides the view and becomes ""; only the non-null branch writes back to
        // payInfos.
        if (payInfo.getUserBalance()==null)
        {
        	
        	logDebug("=============user balance is null!!!!!==========");
        	payInfo.setUserBalance("");
        	this.userBalanceView.setVisibility(View.GONE);	
       
        } else {
			String userBalance = String.format(resources.getString(R.string.pay_user_balance),this.payInfo.getUserBalance());
			this.userBalanceView.setVisibility(View.VISIBLE);
			this.userBalanceView.setText(userBalance);
			PayController.payInfos.put(payIdValue, this.payInfo);
        }
        
		this.customerServiceView.setText(customerServicePhone);
		
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btDetermine:
			// Confirm sends operation type 0 with no extra data. It then shows a loading dialog
			// that back cannot dismiss and hides the screen content behind it.
			operationType = 0;
			payExtraData = null;
			PayController.getInstance().sendBillingConfirm(payMode, payIdValue, operationType, payExtraData, null);
				this.loadingDialog = new Dialog(this, R.style.PayDialog);
				this.loadingDialog.setContentView(R.layout.pay_loading_wait);
				this.loadingDialog.setCancelable(false);
				this.loadingDialog.show();
				this.rootLayout.setVisibility(View.GONE);
	
			break;
		case R.id.btRetry:
				// Operation results used here are 2 with a query (retry, second other-players
				// button), 1 with an ack (cancel, give up) and 0 with an ack (finish after
				// success).
				operationResult=2;
			PayController.getInstance().sendBillingQuery(payIdValue, operationResult);
			finish();
			break;
		case R.id.btCancel:
				operationResult=1;
			PayController.getInstance().sendBillingAck(payIdValue, operationResult);
			finish();
			break;
		case R.id.btOtherPlayersPay:
			// isPaying makes the next onResume reload from payInfos instead of the intent. Pay
			// mode 5 is set on this PayInfo before it goes to PayUiHandler as message 4005,
			// handled synchronously before finish.
			PayUiHandler.isPaying = true;
				this.payInfo.setPayMode(5);
			PayUiHandler.previousConfirmFlag = PayUiHandler.currentConfirmFlag;
			Message msg = new Message();
			msg.what = 4005;
			msg.obj = payInfo;
			PayUiHandler.getInstance().handleUiMessage(msg);
			finish();
			break;
		case R.id.btOtherPlayersPay_2:
				operationResult=2;
			PayController.getInstance().sendBillingQuery(payIdValue, operationResult);
				finish();
			break;
		case R.id.btBack:
			handleBack();
			break;
		// These ids belong to the give-up dialog's buttons, which share this listener.
		case R.id.btnGiveupYes:
				operationResult=1;
                		PayController.getInstance().sendBillingAck(payIdValue,operationResult);
				this.giveUpDialog.dismiss();
			finish();
			break;
		case R.id.btnGiveupNo:
				this.giveUpDialog.dismiss();
				GameLog.log("PayConfirmActivity", "onClick-->v.getId()", 3);
			break;
			
		case R.id.btDetermine2:
			
               // With no pay id nothing is sent and the screen stays open.
               if(payIdValue !=null){
            	operationResult = 0;
    			GameLog.log("PayConfirmActivity", "mPayId=="+payIdValue+" mPayResult=="+payResult+" mOperationResult=="+operationResult, 3);
    			PayController.getInstance().sendBillingAck(payIdValue, operationResult);
    			payResult=3;
    			finish();
            }
			
			break;
		default:
			GameLog.log("PayConfirmActivity", "onClick-->v.getId()", 3);
			break;
		}
	}

	/**
	 * handle the back 
	 */
	private void handleBack() 
	{
			logDebug("========pay result ==" + payResult + "=========");
			// With payResult 0 and an id set, this acks with 0, resets payResult to 3 and
			// finishes. With payResult 0 but no id, nothing happens. Any other value opens the
			// give-up dialog.
			if(payResult == 0)
			{
				if(payIdValue != null)
				{
					operationResult = 0;
					GameLog.log("PayConfirmActivity", "mPayId=="+payIdValue
							+" mPayResult=="+payResult+" mOperationResult=="+operationResult, 3);
					PayController.getInstance().sendBillingAck(payIdValue, operationResult);
					payResult =3;
					finish();
				}
			}else 
			{
				logDebug("=========billingpolicy==12 show give up dialog !!!!!!=========");
				GameLog.log("PayConfirmActivity","========pay result ==" + payResult + "=========", 3);
					
				// A new dialog is built on every back press that reaches this branch.
				this.giveUpDialog = new Dialog(this,
						R.style.pay_dialog_giveup_style);
				this.giveUpDialog.setContentView(R.layout.pay_dialog_giveup);
				this.giveUpNoButton = (Button) this.giveUpDialog
						.findViewById(R.id.btnGiveupNo);
				this.giveUpYesButton = (Button) this.giveUpDialog
						.findViewById(R.id.btnGiveupYes);
				this.giveUpNoButton.setOnClickListener(this);
				this.giveUpYesButton.setOnClickListener(this);
	
				this.giveUpDialog.show();
			}
	}

	/*
	 * onKey Event
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		switch (keyCode) 
		{
		// Returning true consumes back on key-up, so the activity is not finished by default back
		// handling.
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;
		default:
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}
	
	/*
	 * on Resume
	 */
	@Override
	protected void onResume() {
	
		// The flag is cleared here, so the payInfos reload happens once per hand-off.
		if(PayUiHandler.isPaying)
		{
			PayUiHandler.isPaying = false;
			this.payInfo = PayController.payInfos.get(payIdValue);
			
		}else
		{	
			logDebug("onResume-->initData-->start");
			// The intent must carry extras with a "payinfo" parcelable; missing extras throw
			// NullPointerException, and a missing key leaves payInfo null, which fails in
			// bindPayInfo.
			this.payInfo = this.getIntent().getExtras()
				.getParcelable("payinfo");
			if(accountBalanceTemp!= null)
			{
				payInfo.setUserBalance(accountBalanceTemp);
			}else
			{
				
				GameLog.log("PayConfirmActivity",
						"============the accountBalanceTemp is null!!=============", 3);
			}
		}
		// Binding runs on every resume, so returning to this screen redraws from the freshly
		// loaded PayInfo.
		bindPayInfo();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		logDebug("initData-->start");
		// setIntent makes a later onResume that reads getIntent see the new extras. onResume
		// rebinds after this unless isPaying is set.
		setIntent(intent);
		this.payInfo = this.getIntent().getExtras()
				.getParcelable("payinfo");
		bindPayInfo();
		
		super.onNewIntent(intent);
	}
}
