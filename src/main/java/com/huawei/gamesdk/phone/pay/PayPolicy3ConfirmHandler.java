/*
 * Turns messages posted to this handler into screen changes on a QR-code payment confirmation
 * activity. Each message's what picks a branch: 4009 shows the payment outcome, 3 shows a
 * refreshed code image, and 4010 shows or hides the user's balance; any other value is only
 * logged. The branches write straight into the activity's view fields and its payInfo field, and
 * they record the outcome in static fields of the activity class. The implicit Handler()
 * constructor binds to the constructing thread's Looper, so the handler must be created on the UI
 * thread for these view calls to be legal.
 */
package com.huawei.gamesdk.phone.pay;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import com.huawei.gamesdk.phone.R;

/**
 * 二维码支付确认界面Handler
 *
 */
final class PayPolicy3ConfirmHandler extends Handler {
    /**
     * Activity whose views and fields the branches read and write; it is held for the handler's
     * whole life.
     */
    final PayPolicy3ConfirmActivity activity;

    PayPolicy3ConfirmHandler(final PayPolicy3ConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        // Logs every incoming what before dispatch, including codes the switch does not handle.
        PayPolicy3ConfirmActivity.logInfo("payPolicy3ConfirmActivityHandler-->handleMessage-->msg.what" + msg.what);

        switch (msg.what) {
            // 支付结果
            case 4009: {
                // msg.obj must be a PayInfo or this cast throws. arg1 carries the outcome and arg2
                // a result info code; both go into static fields of the activity class, so they
                // are shared across instances.
                activity.payInfo = (PayInfo) msg.obj;
                PayPolicy3ConfirmActivity.payResult = msg.arg1;
                PayPolicy3ConfirmActivity.payResultInfoCode = msg.arg2;
                // Only arg1 of 0 or 1 changes the screen: 0 shows success and 1 shows failure,
                // while 2, for example, just stores the fields above.
                if (PayPolicy3ConfirmActivity.payResult == 0) {
                    PayPolicy3ConfirmActivity.logInfo("==========pay successed !!!!!!!!!!===========");
                    // 关闭加载框
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        // payLayout is revealed only when the dialog was still showing; if the
                        // dialog was already closed, the layout's visibility is left as it was.
                        activity.loadingDialog.dismiss();
                        activity.payLayout.setVisibility(View.VISIBLE);
                    }
                    activity.otherPlayerPayLayout.setVisibility(View.GONE);
                    activity.btBack.setVisibility(View.GONE);
                    activity.captchaCodeLayout.setVisibility(View.GONE);
                    activity.tvEnterCodeError.setVisibility(View.GONE);
                    activity.tvPayResultInfo.setVisibility(View.VISIBLE);
                    activity.tvPayResultInfo.setText(R.string.pay_success);
                    activity.tvPayResultInfo.setTextColor(activity.getResources().getColor(R.color.pay_result_success_text_color));
                    // getDimension returns pixels, so COMPLEX_UNIT_PX stops the size from being
                    // scaled a second time as sp.
                    activity.tvPayResultInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.pay_result_success_text_textSize));
                    // The same TextView serves both outcomes, so bold is set here and cleared
                    // again in the failure branch.
                    activity.tvPayResultInfo.getPaint().setFakeBoldText(true);
                    activity.btDetermine.setVisibility(View.GONE);
                    // On success the first confirm button is swapped for btDetermine2, and the
                    // other-player pay controls are hidden.
                    activity.btDetermine2.setVisibility(View.VISIBLE);
                    activity.btOtherPlayersPay.setVisibility(View.GONE);
                    activity.dividerView.setVisibility(View.GONE);
                } else if (1 == PayPolicy3ConfirmActivity.payResult) {
                    PayPolicy3ConfirmActivity.logInfo("==========pay failed !!!!!!!!!!===========");
                    // 关闭加载框
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                        activity.payLayout.setVisibility(View.VISIBLE);
                    }
                    activity.captchaCodeLayout.setVisibility(View.GONE);
                    activity.tvEnterCodeError.setVisibility(View.GONE);
                    activity.tvPayResultInfo.setVisibility(View.VISIBLE);
                    activity.tvPayResultInfo.setText(R.string.pay_failure_info);
                    activity.tvPayResultInfo.setTextColor(activity.getResources().getColor(R.color.pay_result_failed_text_color));
                    activity.tvPayResultInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.pay_result_failed_text_textSize));
                    // Clears any bold that an earlier success set on this shared view.
                    activity.tvPayResultInfo.getPaint().setFakeBoldText(false);
                    activity.btDetermine.setVisibility(View.GONE);
                    // The failure layout and btOtherPlayersPay2 take the place of the confirm and
                    // first other-player buttons.
                    activity.payFailureLayout.setVisibility(View.VISIBLE);
                    activity.btOtherPlayersPay.setVisibility(View.GONE);
                    activity.btOtherPlayersPay2.setVisibility(View.VISIBLE);
                    activity.dividerView.setVisibility(View.GONE);
                }
                break;
            }
            // 刷新二维码
            case 3:
                // 关闭加载框
                PayPolicy3ConfirmActivity.logInfo("==========qcode refresh !!!!!!!!!!===========");
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.payLayout.setVisibility(View.VISIBLE);
                }

                // Replaces the stored payInfo with the refreshed one; its extra value is what
                // feeds the code image.
                activity.payInfo = (PayInfo) msg.obj;

                // getExtra() must be non-null here, or toString throws before the image is loaded.
                PayPolicy3ConfirmActivity.logInfo("MSG_PAY_REFRESH_QCODE_CONFIRM_ACTIVITY-->msg.qcodeurl" + activity.payInfo.getExtra().toString());
                // 清空输入框
                activity.etCaptchaCode.setText("");
                // The error line is shown each time a new code arrives, and the previously typed
                // code is cleared along with it.
                activity.tvEnterCodeError.setVisibility(View.VISIBLE);
                // 刷新二维码
                QcodeImageLoader.getInstance().loadQcode(activity.payInfo.getExtra(), activity.ivCaptchaCode);
                break;
            // 查余额
            case 4010:
                // msg.obj must be a non-null PayInfo; a null would throw on the getUserBalance
                // call below.
                activity.payInfo = (PayInfo) msg.obj;
                if (activity.payInfo.getUserBalance() == null) {
                    PayPolicy3ConfirmActivity.logInfo("=============user balance is null!!!!!==========");
                    // A missing balance is stored as an empty string, so later readers of payInfo
                    // see "" rather than null.
                    activity.payInfo.setUserBalance("");
                    // 不显示账户余额
                    activity.tvUserBalance.setVisibility(View.GONE);
                } else {
                    PayPolicy3ConfirmActivity.logInfo("mPayInfo.getAccountBalance()==" + activity.payInfo.getUserBalance());
                    // 显示账户余额
                    activity.tvUserBalance.setVisibility(View.VISIBLE);
                    // The balance is substituted into the pay_user_balance pattern using the
                    // default locale.
                    String userBalance = String.format(activity.getResources().getString(R.string.pay_user_balance), activity.payInfo.getUserBalance());
                    activity.tvUserBalance.setText(userBalance);
                }
                break;
            default:
                PayPolicy3ConfirmActivity.logInfo("payPolicy3ConfirmActivityHandler-->handleMessage-->msg.what" + msg.what);
                break;

        }
    }
}
