/*
 * Updates an SMS verification payment confirmation activity from messages posted to this handler.
 * Code 4009 shows the payment outcome, 5 reports a failure to get a verification code, 4008
 * switches the form from phone-number entry to code entry, and 4010 shows or hides the balance;
 * other codes are only logged. Branches write the activity's view fields and payInfo directly, and
 * the outcome is kept in static fields of the activity class. The handler is tied to the Looper of
 * the constructing thread, so it must be built on the UI thread.
 */
package com.huawei.gamesdk.phone.pay;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import com.huawei.gamesdk.phone.R;

/**
 * 手机短信验证确认界面Handler
 *
 */
final class PayPolicy5ConfirmHandler extends Handler {

    /**
     * Activity whose views and payInfo the branches change; it is held for the handler's whole
     * life.
     */
    final PayPolicy5ConfirmActivity activity;

    PayPolicy5ConfirmHandler(final PayPolicy5ConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            // 支付结果
            case 4009: {
                // msg.obj must be a PayInfo. arg1 is the outcome, and arg2 is saved to the static
                // payState.
                activity.payInfo = (PayInfo) msg.obj;
                PayPolicy5ConfirmActivity.payResult = msg.arg1;
                PayPolicy5ConfirmActivity.payState = msg.arg2;
                // arg1 of 0 shows success and 1 shows failure; an arg1 of 3, for example, changes
                // nothing on screen.
                if (PayPolicy5ConfirmActivity.payResult == 0) {
                    PayPolicy5ConfirmActivity.logInfo("==========pay successed !!!!!!!!!!===========");
                    // 关闭加载框
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        // rootLayout is made visible only when the dialog was still showing.
                        activity.loadingDialog.dismiss();
                        activity.rootLayout.setVisibility(View.VISIBLE);
                    }
                    // Success hides the back button, phone label, code input and both get-code
                    // buttons, then swaps determineButton for determine2Button.
                    activity.backButton.setVisibility(View.GONE);
                    activity.smsPhoneNumLabel.setVisibility(View.GONE);
                    activity.smsCodeInput.setVisibility(View.GONE);
                    activity.getSmsCodeAgainButton.setVisibility(View.GONE);
                    activity.getSmsCodeButton.setVisibility(View.GONE);
                    activity.resultInfoText.setVisibility(View.VISIBLE);
                    activity.resultInfoText.setText(R.string.pay_success);
                    activity.resultInfoText.setTextColor(activity.getResources().getColor(R.color.pay_result_success_text_color));
                    // getDimension gives pixels, hence the pixel unit, so the size is not scaled
                    // again.
                    activity.resultInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.pay_result_success_text_textSize));
                    // Bold is set for success and cleared on failure because both outcomes reuse
                    // resultInfoText.
                    activity.resultInfoText.getPaint().setFakeBoldText(true);
                    activity.determineButton.setVisibility(View.GONE);
                    activity.determine2Button.setVisibility(View.VISIBLE);
                } else if (1 == PayPolicy5ConfirmActivity.payResult) {
                    PayPolicy5ConfirmActivity.logInfo("==========pay failed !!!!!!!!!!===========");
                    // 关闭加载框
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                        activity.rootLayout.setVisibility(View.VISIBLE);
                    }
                    activity.resultInfoText.setVisibility(View.VISIBLE);
                    activity.resultInfoText.setText(R.string.pay_failure_info);
                    activity.resultInfoText.setTextColor(activity.getResources().getColor(R.color.pay_result_failed_text_color));
                    activity.resultInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.pay_result_failed_text_textSize));
                    activity.resultInfoText.getPaint().setFakeBoldText(false);
                    // Failure hides the whole code layout and the confirm button, and shows
                    // failureLayout instead.
                    activity.smsCodeLayout.setVisibility(View.GONE);
                    activity.determineButton.setVisibility(View.GONE);
                    activity.failureLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            // 验证码获取失败
            case 5: {
                // Dismisses the dialog before any error is shown; rootLayout is revealed only if
                // the dialog was still up.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.rootLayout.setVisibility(View.VISIBLE);
                }
                PayPolicy5ConfirmActivity.logInfo("=========vatification failed!!!!!!!!!=============");
                // arg2 is the state code that picks the error branch below.
                PayPolicy5ConfirmActivity.logInfo("========= stateCode == " + msg.arg2 + "=============");

                // 验证码获取异常
                switch (msg.arg2) {
                    // Codes 11 to 14 all show the same pay_get_phone_number_error text and differ
                    // only in the message they log.
                    case 11: {
                        // 显示错误信息
                        activity.enterErrorText.setVisibility(View.VISIBLE);
                        // getString resolves the text at once, so a String is set rather than the
                        // resource id.
                        activity.enterErrorText.setText(activity.getResources().getString(R.string.pay_get_phone_number_error));
                        PayPolicy5ConfirmActivity.logError("==========no network, cannot get vatification code!!!========");
                        break;
                    }
                    case 12: {
                        // 显示错误信息
                        activity.enterErrorText.setVisibility(View.VISIBLE);
                        activity.enterErrorText.setText(activity.getResources().getString(R.string.pay_get_phone_number_error));
                        PayPolicy5ConfirmActivity.logError("==========it is no china mobile phone numbe !!!========");
                        break;
                    }
                    case 13: {
                        // 显示错误信息
                        activity.enterErrorText.setVisibility(View.VISIBLE);
                        activity.enterErrorText.setText(activity.getResources().getString(R.string.pay_get_phone_number_error));
                        PayPolicy5ConfirmActivity.logError("==========it is illige phone numbe !!!========");
                        break;
                    }
                    case 14: {
                        // 显示错误信息
                        activity.enterErrorText.setVisibility(View.VISIBLE);
                        activity.enterErrorText.setText(activity.getResources().getString(R.string.pay_get_phone_number_error));
                        PayPolicy5ConfirmActivity.logError("==========error ,unkown reason !!!========");
                        break;
                    }
                    // Any other arg2, such as 15, leaves enterErrorText untouched, though the
                    // dialog has still been dismissed above.
                    default:
                        break;
                }
                break;
            }

            // 刷新短信验证码
            case 4008:
                // Reads neither msg.obj nor the args, so payInfo is not changed.
                PayPolicy5ConfirmActivity.logInfo("payPolicy5ConfirmActivityHandler-->MSG_PAY_REFRESH_SMS_CODE_CONFIRM_ACTIVITY");
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.rootLayout.setVisibility(View.VISIBLE);
                }
                // The label is pointed at the code prompt. Phone entry and the first get-code
                // button are hidden, while the resend button, code input and confirm button
                // appear.
                activity.smsPhoneNumLabel.setText(R.string.pay_enter_verification_code);
                activity.enterErrorText.setVisibility(View.GONE);
                activity.phoneNumInput.setVisibility(View.GONE);
                activity.enterErrorText.setVisibility(View.GONE);
                activity.getSmsCodeButton.setVisibility(View.GONE);
                activity.getSmsCodeAgainButton.setVisibility(View.VISIBLE);
                activity.smsCodeInput.setVisibility(View.VISIBLE);
                // Clears any earlier code so the input starts empty for the new one.
                activity.smsCodeInput.setText("");
                activity.determineButton.setVisibility(View.VISIBLE);
                break;
            // 查余额
            case 4010:
                // msg.obj must be a non-null PayInfo, or getUserBalance throws.
                activity.payInfo = (PayInfo) msg.obj;
                if (activity.payInfo.getUserBalance() == null) {
                    PayPolicy5ConfirmActivity.logInfo("=============user balance is null!!!!!==========");
                    // A null balance becomes "", so later reads of payInfo's balance are non-null.
                    activity.payInfo.setUserBalance("");
                    // 不显示账户余额
                    activity.userBalanceText.setVisibility(View.GONE);
                } else {
                    PayPolicy5ConfirmActivity.logInfo("mPayInfo.getAccountBalance()==" + activity.payInfo.getUserBalance());
                    // 显示账户余额
                    activity.userBalanceText.setVisibility(View.VISIBLE);
                    // The balance is substituted into the pay_user_balance pattern with the
                    // default locale.
                    String userBalance = String.format(activity.getResources().getString(R.string.pay_user_balance), activity.payInfo.getUserBalance());
                    activity.userBalanceText.setText(userBalance);
                }
                break;
            default:
                // Reached for any what other than 4009, 5, 4008 and 4010.
                PayPolicy5ConfirmActivity.logInfo("payPolicy5ConfirmActivityHandler-->handleMessage-->msg.arg" + msg.what);
                break;
        }
    }

}
