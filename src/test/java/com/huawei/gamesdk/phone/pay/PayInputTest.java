/*
 * Each test joins, has the box open one pay screen with box.pay, and drives that screen. An input
 * clicked while empty must send no 4,5 frame, because sent then takes the next 4,5 frame and would
 * see the empty one first. The first value of each 4,5 frame repeats the number given to box.pay,
 * and the frame carries the payId the box returned.
 */
package com.huawei.gamesdk.phone.pay;

import static com.huawei.gamesdk.phone.pay.Billing.click;
import static com.huawei.gamesdk.phone.pay.Billing.open;
import static com.huawei.gamesdk.phone.pay.Billing.sent;
import static com.huawei.gamesdk.phone.pay.Billing.shows;
import static com.huawei.gamesdk.phone.pay.Billing.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tvbox.TvBox;

/** The screens where the player types something: an empty input sends nothing, a typed one is sent, the box's refusal shows its error. */
@RunWith(RobolectricTestRunner.class)
public class PayInputTest {
    /** The captcha comes from the box over HTTP and its session id goes back with the code. */
    @Test
    public void captcha() throws Exception {
        TvBox box = Billing.joined();
        String payId = box.pay(3);
        Activity screen = open(PayPolicy3ConfirmActivity.class);
        ImageView image = screen.findViewById(R.id.ivCaptchaCode);
        assertTrue("captcha", Phone.waitFor(() -> image.getDrawable() != null, 10000));
        // Kept from before the code is typed; the frame must carry this session, not the one from
        // the captcha loaded after the error.
        String session = QcodeImageLoader.sessionId;
        click(screen, R.id.btDetermine);
        type(screen, R.id.etCaptchaCode, "ab12");
        click(screen, R.id.btDetermine);
        // Later messages can overwrite the error text, so it is caught task by task with
        // showsBefore.
        Billing.showsBefore(screen, "验证码错误，请重新输入");
        assertTrue("a new captcha", Phone.waitFor(() -> !session.equals(QcodeImageLoader.sessionId), 10000));
        sent(box, 4, 5, 3, 0, payId, "ab12", session);
        assertTrue(session, session.startsWith("session-"));
        shows(screen, "支付失败");
    }

    @Test
    public void password() throws Exception {
        TvBox box = Billing.joined();
        String payId = box.pay(4);
        Activity screen = open(PayPolicy4ConfirmActivity.class);
        click(screen, R.id.btDetermine);
        type(screen, R.id.etPassword, "secret");
        click(screen, R.id.btDetermine);
        // The last value is null here, in the place where the captcha screen sends its session id.
        sent(box, 4, 5, 4, 0, payId, "secret", null);
        shows(screen, "密码错误，请重新输入");
        shows(screen, "支付失败");
    }

    /** The balance, the phone number, then the SMS code step. */
    @Test
    public void phoneNumber() throws Exception {
        TvBox box = Billing.joined();
        String payId = box.pay(5);
        Activity screen = open(PayPolicy5ConfirmActivity.class);
        // The balance reaches the screen only as the box's own message for this payId.
        box.balance(payId, "20.00");
        shows(screen, "账户余额：20.00");
        click(screen, R.id.btGetSmsVerifyCode);
        type(screen, R.id.etPhoneNum, "13800000000");
        click(screen, R.id.btGetSmsVerifyCode);
        // The phone number goes in the 4,5 frame; the SMS code later goes in its own 4,9 frame
        // with the pay number and the payId.
        sent(box, 4, 5, 5, 0, payId, "13800000000", null);
        shows(screen, "请输入短信验证码：");
        type(screen, R.id.etSmsVerificationCode, "123456");
        click(screen, R.id.btDetermine);
        sent(box, 4, 9, 5, payId, "123456");
        shows(screen, "获取验证码失败，请检查手机号码");
        shows(screen, "支付失败");
    }

    /** The screen made anew (turned) shows the box's result though it showed no wait dialog. */
    @Test
    public void resultAfterTurn() throws Exception {
        TvBox box = Billing.joined();
        String payId = box.pay(5);
        // Calling recreate after setup destroys the screen and builds a new one from the same
        // intent, as a rotation does, before the box sends its result.
        Activity screen = Robolectric.buildActivity(PayPolicy5ConfirmActivity.class,
                Billing.started(PayPolicy5ConfirmActivity.class)).setup().recreate().get();
        // The result comes only after the recreation, so the new screen instance is the one that
        // must handle it.
        box.send(4, 10, payId, 1, TvBox.UNPAID_STATE);
        shows(screen, "支付失败");
    }
}
