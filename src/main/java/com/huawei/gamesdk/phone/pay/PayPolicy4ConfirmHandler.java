/*
 * Applies messages posted to this handler to a password payment confirmation activity. Code 4009
 * shows the payment outcome, 4 reports a password error and clears the entry, and 4010 shows or
 * hides the balance; any other what is only logged. Each branch writes the activity's view fields
 * and payInfo directly, and the outcome also lands in static fields of the activity class. The
 * handler binds to the Looper of the thread that builds it, so it must be created on the UI
 * thread.
 */
package com.huawei.gamesdk.phone.pay;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import com.huawei.gamesdk.phone.R;

/**
 * 密码支付确认界面Handler
 *
 */
final class PayPolicy4ConfirmHandler extends Handler {

    /**
     * Activity whose views the branches update; it is kept for the handler's whole life.
     */
    final PayPolicy4ConfirmActivity activity;

    PayPolicy4ConfirmHandler(final PayPolicy4ConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            // 支付结果
            case 4009: {
                PayPolicy4ConfirmActivity.logInfo("payPolicy4ConfirmActivityHandler-->handleMessage-->msg.what" + msg.what);
                // Requires a PayInfo in msg.obj. arg1 is the outcome, and arg2 is stored in the
                // static payStatus.
                activity.payInfo = (PayInfo) msg.obj;
                PayPolicy4ConfirmActivity.payResult = msg.arg1;
                PayPolicy4ConfirmActivity.payStatus = msg.arg2;
                // arg1 of 0 shows success and 1 shows failure; any other value, such as 2, only
                // stores the fields above.
                if (PayPolicy4ConfirmActivity.payResult == 0) {
                    PayPolicy4ConfirmActivity.logInfo("==========pay successed !!!!!!!!!!===========");
                    // 关闭加载框
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        // payLayout is made visible only if the dialog was still up; otherwise its
                        // visibility is left alone.
                        activity.loadingDialog.dismiss();
                        activity.payLayout.setVisibility(View.VISIBLE);
                    }
                    activity.btBack.setVisibility(View.GONE);
                    // Success hides the login, error and other-player areas along with
                    // btDetermine, then shows the result text and btDetermine2.
                    activity.userLoginLayout.setVisibility(View.GONE);
                    activity.tvEnterCodeError.setVisibility(View.GONE);
                    activity.otherPlayerPayLayout.setVisibility(View.GONE);
                    activity.btDetermine.setVisibility(View.GONE);
                    activity.tvPayResultInfo.setVisibility(View.VISIBLE);
                    activity.tvPayResultInfo.setText(R.string.pay_success);
                    activity.tvPayResultInfo.setTextColor(activity.getResources().getColor(R.color.pay_result_success_text_color));
                    // The pixel unit matches getDimension's pixel result, so the size is not
                    // rescaled.
                    activity.tvPayResultInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.pay_result_success_text_textSize));
                    activity.tvPayResultInfo.getPaint().setFakeBoldText(true);
                    activity.btDetermine2.setVisibility(View.VISIBLE);
                    activity.dividerView.setVisibility(View.GONE);
                } else if (1 == PayPolicy4ConfirmActivity.payResult) {
                    PayPolicy4ConfirmActivity.logInfo("==========pay failed !!!!!!!!!!===========");
                    // 关闭加载框
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                        activity.payLayout.setVisibility(View.VISIBLE);
                    }
                    activity.tvPayResultInfo.setVisibility(View.VISIBLE);
                    activity.tvPayResultInfo.setText(R.string.pay_failure_info);
                    activity.tvPayResultInfo.setTextColor(activity.getResources().getColor(R.color.pay_result_failed_text_color));
                    activity.tvPayResultInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.pay_result_failed_text_textSize));
                    // Bold is reset because an earlier success may have bolded the same result
                    // view.
                    activity.tvPayResultInfo.getPaint().setFakeBoldText(false);
                    activity.userLoginLayout.setVisibility(View.GONE);
                    activity.btDetermine.setVisibility(View.GONE);
                    // The failure layout and btOtherPlayersPay2 take the place of the login form
                    // and the first buttons.
                    activity.payFailureLayout.setVisibility(View.VISIBLE);
                    activity.btOtherPlayersPay.setVisibility(View.GONE);
                    activity.btOtherPlayersPay2.setVisibility(View.VISIBLE);
                    activity.dividerView.setVisibility(View.GONE);
                }
                break;
            }

            // 密码获取出错
            case 4: {
                // 关闭加载框
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.payLayout.setVisibility(View.VISIBLE);
                }
                // Only arg2 is read here; msg.obj and arg1 are ignored, and payInfo is left
                // unchanged.
                int resultInfoCode = msg.arg2;
                // Codes 17 and 0 each pick a message. Any other code, say 5, is logged, and the
                // error view keeps whatever text it already had but is still made visible below.
                if (resultInfoCode == 17) {
                    activity.tvEnterCodeError.setText(R.string.pay_get_pwd_error);
                } else if (resultInfoCode == 0) {
                    activity.tvEnterCodeError.setText(R.string.pay_get_other_error);
                } else {
                    PayPolicy4ConfirmActivity.logInfo("payPolicy4ConfirmActivityHandler-->msg.arg2" + msg.arg2);
                }
                // 清空输入框
                activity.etPassword.setText("");
                // The password field is cleared just before this, so the user retypes it under the
                // visible error text.
                activity.tvEnterCodeError.setVisibility(View.VISIBLE);
                break;
            }
            // 查余额
            case 4010:
                // Requires a non-null PayInfo; a null would throw at getUserBalance.
                activity.payInfo = (PayInfo) msg.obj;
                if (activity.payInfo.getUserBalance() == null) {
                    PayPolicy4ConfirmActivity.logInfo("=============user balance is null!!!!!==========");
                    // Storing "" keeps payInfo's balance non-null for later readers.
                    activity.payInfo.setUserBalance("");
                    // 不显示账户余额
                    activity.tvUserBalance.setVisibility(View.GONE);
                } else {
                    PayPolicy4ConfirmActivity.logInfo("mPayInfo.getAccountBalance()==" + activity.payInfo.getUserBalance());
                    // 显示账户余额
                    activity.tvUserBalance.setVisibility(View.VISIBLE);
                    // Formats the balance into the pay_user_balance pattern with the default
                    // locale.
                    String userBalance = String.format(activity.getResources().getString(R.string.pay_user_balance), activity.payInfo.getUserBalance());
                    activity.tvUserBalance.setText(userBalance);
                }
                break;
            default:
                // Reached for any what other than 4009, 4 and 4010.
                PayPolicy4ConfirmActivity.logInfo("payPolicy4ConfirmActivityHandler-->handleMessage-->msg.what" + msg.what);
                break;
        }
    }
}
