/*
 * Applies pay-module messages to a PayPolicy12ConfirmActivity by writing directly into that
 * activity's views and static fields. Message 4009 carries a billing result, with arg1 as the
 * result (0 success, 1 failure), arg2 as a state code and obj as the PayInfo. It closes any
 * loading dialog and swaps which buttons and result text are shown. Message 4010 carries a PayInfo
 * whose user balance is shown or hidden. Because it changes views, messages must be handled on the
 * thread that owns the activity's views.
 */
package com.huawei.gamesdk.phone.pay;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import com.huawei.gamesdk.phone.R;

final class PayPolicy12Handler extends Handler {
    /**
     * Every view field used below must already be assigned on this activity before the first
     * message is dispatched.
     */
    final PayPolicy12ConfirmActivity activity;
    PayPolicy12Handler(PayPolicy12ConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4009:// 计费结果
                // The PayInfo and both static codes are stored before the branch, so a result
                // other than 0 or 1 still updates payResult and payStateCode but changes no views.
                this.activity.payInfo = (PayInfo) msg.obj;
                PayPolicy12ConfirmActivity.payResult = msg.arg1;
                PayPolicy12ConfirmActivity.payStateCode = msg.arg2;
                PayPolicy12ConfirmActivity.logDebug("payPolicy12ConfirmActivityHandler-->handleMessage-->msg.what" +
                        msg.what);
                if (PayPolicy12ConfirmActivity.payResult == 0) {
                    PayPolicy12ConfirmActivity.logDebug("==========pay successed !!!!!!!!!!===========");
                    // The root layout is made visible again only when a showing loading dialog is
                    // dismissed; if no dialog is up, the root layout's visibility is left as it
                    // is.
                    if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                        this.activity.rootLayout.setVisibility(View.VISIBLE);
                    }
                    // On success the back, other-player and first confirm buttons are hidden,
                    // leaving determineButton2 as the only way forward.
                    this.activity.backButton.setVisibility(View.GONE);
                    this.activity.otherPlayerPayLayout.setVisibility(View.GONE);
                    this.activity.payResultInfo.setVisibility(View.VISIBLE);
                    this.activity.payResultInfo.setText(R.string.pay_success);
                    this.activity.payResultInfo.setTextColor(this.activity.getResources().getColor(R.color.pay_result_success_text_color));
                    this.activity.payResultInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.pay_result_success_text_textSize));
                    this.activity.payResultInfo.getPaint().setFakeBoldText(true);
                    this.activity.determineButton.setVisibility(View.GONE);
                    this.activity.determineButton2.setVisibility(View.VISIBLE);
                    this.activity.otherPlayersPayButton.setVisibility(View.GONE);
                    this.activity.divider.setVisibility(View.GONE);
                } else if (1 == PayPolicy12ConfirmActivity.payResult) {
                    PayPolicy12ConfirmActivity.logDebug("==========pay failed !!!!!!!!!!===========");
                    if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                        this.activity.rootLayout.setVisibility(View.VISIBLE);
                    }
                    // On failure, unlike success, the back button is left untouched; the failure
                    // layout and the second other-players button take the place of the confirm
                    // button.
                    this.activity.payResultInfo.setVisibility(View.VISIBLE);
                    this.activity.payResultInfo.setText(R.string.pay_failure_info);
                    this.activity.payResultInfo.setTextColor(this.activity.getResources().getColor(R.color.pay_result_failed_text_color));
                    this.activity.payResultInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.pay_result_failed_text_textSize));
                    this.activity.payResultInfo.getPaint().setFakeBoldText(false);
                    this.activity.determineButton.setVisibility(View.GONE);
                    this.activity.payFailureLayout.setVisibility(View.VISIBLE);
                    this.activity.otherPlayersPayButton.setVisibility(View.GONE);
                    this.activity.otherPlayersPayButton2.setVisibility(View.VISIBLE);
                    this.activity.divider.setVisibility(View.GONE);
                }

                break;
            case 4010:
                this.activity.payInfo = (PayInfo) msg.obj;
                // A null balance is replaced by an empty string on the PayInfo so later reads get
                // "" rather than null, and the balance line is hidden.
                if (this.activity.payInfo.getUserBalance() == null) {
                    PayPolicy12ConfirmActivity.logDebug("=============user balance is null!!!!!==========");
                    this.activity.payInfo.setUserBalance("");
                    this.activity.userBalanceView.setVisibility(View.GONE);
                } else {
                    PayPolicy12ConfirmActivity.logDebug("mPayInfo.getAccountBalance()==" +
                            this.activity.payInfo.getUserBalance());
                    // The balance is also kept in the static accountBalanceTemp; the visible text
                    // is the pay_user_balance format string filled with the balance, so a balance
                    // of "10" is inserted at that string's placeholder.
                    PayPolicy12ConfirmActivity.accountBalanceTemp = this.activity.payInfo.getUserBalance();
                    this.activity.userBalanceView.setVisibility(View.VISIBLE);
                    String balanceInfo = String.format(this.activity.getResources().getString(R.string.pay_user_balance),
                            this.activity.payInfo.getUserBalance());
                    this.activity.userBalanceView.setText(balanceInfo);
                }
                break;
            default:
                // Any other what value is only logged and changes nothing.
                PayPolicy12ConfirmActivity.logDebug("payPolicy12ConfirmActivityHandler-->handleMessage-->msg.what" +
                        msg.what);
                break;
        }
    }
}
