/*
 * Walks the policy 12 screen through many box requests in a row on one joined phone. Each block
 * starts a new request with box.pay, opens the screen the app then starts, and ends with the frame
 * that closes that request, so the next block's started and sent see only its own intent and
 * frames. setPaid switches the box between failed and successful results and is reset at the end.
 */
package com.huawei.gamesdk.phone.pay;

import static com.huawei.gamesdk.phone.pay.Billing.click;
import static com.huawei.gamesdk.phone.pay.Billing.open;
import static com.huawei.gamesdk.phone.pay.Billing.sent;
import static com.huawei.gamesdk.phone.pay.Billing.shows;
import static com.huawei.gamesdk.phone.pay.Billing.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import tvbox.TvBox;

@RunWith(RobolectricTestRunner.class)
public class PayPolicy12Test {
    /**
     * The box's request opens its screen; confirm, the unpaid and paid results, retry, cancel, give up, close,
     * a balance; another player pays on the policy 5 screen, and the next request is confirmed as its own, also when
     * it reaches the open screen. The result is drawn at its own size on a dense screen.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void policy12() throws Exception {
        TvBox box = Billing.joined();
        String payId = box.pay(1);
        Activity screen = open(PayPolicy12ConfirmActivity.class);
        // The order summary is matched as one block of lines, so a change in any field or line
        // break fails it.
        shows(screen, "用户名：player\n游戏：\n购买道具\n价格：1.00元（100）\n");
        shows(screen, "客服电话：4000000000");
        box.balance(payId, "10.00");
        shows(screen, "账户余额：10.00");
        click(screen, R.id.btDetermine);
        // This screen takes no input, so both trailing values are null.
        sent(box, 4, 5, 1, 0, payId, null, null);
        shows(screen, "支付失败");
        // getTextSize reports pixels, so 18 here and 22 for success hold for the xhdpi qualifier
        // above.
        assertEquals(18, ((TextView) screen.findViewById(R.id.tvPayResultInfo)).getTextSize(), 0.1);
        click(screen, R.id.btRetry);
        // Retry is answered with 4,12, the payId and 2, and the screen closes.
        sent(box, 4, 12, payId, 2);
        assertTrue(screen.isFinishing());

        payId = box.pay(2);
        // The confirm screen for the second request hands off to the policy 5 screen, which then
        // works with the same payId.
        click(open(PayPolicy12ConfirmActivity.class), R.id.btOtherPlayersPay);
        screen = open(PayPolicy5ConfirmActivity.class);
        shows(screen, "用户名：player");
        type(screen, R.id.etPhoneNum, "13800000000");
        click(screen, R.id.btGetSmsVerifyCode);
        sent(box, 4, 5, 5, 0, payId, "13800000000", null);
        type(screen, R.id.etSmsVerificationCode, "123456");
        click(screen, R.id.btDetermine);
        sent(box, 4, 9, 5, payId, "123456");
        shows(screen, "支付失败");
        click(screen, R.id.btCancel);
        // Cancel after a failure ends the request with 4,11 and 1.
        sent(box, 4, 11, payId, 1);

        payId = box.pay(1);
        screen = open(PayPolicy12ConfirmActivity.class);
        click(screen, R.id.btDetermine);
        sent(box, 4, 5, 1, 0, payId, null, null);
        shows(screen, "支付失败");
        click(screen, R.id.btCancel);
        sent(box, 4, 11, payId, 1);

        box.pay(1);
        // Kept open while the next request arrives, so the second intent is delivered to this same
        // screen through newIntent.
        ActivityController<PayPolicy12ConfirmActivity> open = Robolectric.buildActivity(PayPolicy12ConfirmActivity.class,
                Billing.started(PayPolicy12ConfirmActivity.class)).setup();
        payId = box.pay(2);
        screen = open.newIntent(Billing.started(PayPolicy12ConfirmActivity.class)).get();
        click(screen, R.id.btDetermine);
        // The confirm must carry the newer payId and the 2 given to box.pay, not the first
        // request's values.
        sent(box, 4, 5, 2, 0, payId, null, null);
        shows(screen, "支付失败");
        click(screen, R.id.btCancel);
        sent(box, 4, 11, payId, 1);

        payId = box.pay(1);
        screen = open(PayPolicy12ConfirmActivity.class);
        click(screen, R.id.btBack);
        // Back opens a give-up dialog; its yes button ends the request the way cancel does and
        // closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGiveupYes).performClick();
        sent(box, 4, 11, payId, 1);
        assertTrue(screen.isFinishing());

        box.setPaid(true);
        payId = box.pay(2);
        screen = open(PayPolicy12ConfirmActivity.class);
        click(screen, R.id.btDetermine);
        sent(box, 4, 5, 2, 0, payId, null, null);
        shows(screen, "支付成功");
        assertEquals(22, ((TextView) screen.findViewById(R.id.tvPayResultInfo)).getTextSize(), 0.1);
        click(screen, R.id.btDetermine2);
        // After success, the closing 4,11 carries 0 instead of 1.
        sent(box, 4, 11, payId, 0);
        // Puts the box back to failing results for whatever uses it next.
        box.setPaid(false);
    }
}
