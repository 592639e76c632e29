/*
 * Checks two things the phone answers for the box. The first is SMS sending: each request from the
 * box becomes a SmsManager text, and its sent, delivery or timeout outcome returns as a 4,3 frame.
 * The second is the device report. The shadow radio keeps only the last text sent, so each request
 * is checked with sentSms before the next one is made.
 */
package com.huawei.gamesdk.phone.pay;

import static com.huawei.gamesdk.phone.pay.Billing.IMEI;
import static com.huawei.gamesdk.phone.pay.Billing.IMSI;
import static com.huawei.gamesdk.phone.pay.Billing.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.SmsManager;

import com.huawei.gamesdk.phone.Phone;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import tvbox.TvBox;

@RunWith(RobolectricTestRunner.class)
public class PaySmsTest {
    /**
     * The shadow of the default SmsManager, whose last sent text sentSms reads.
     */
    private final ShadowSmsManager radio = shadowOf(SmsManager.getDefault());

    /** The box's SMS requests go out through SmsManager; the radio's sent and delivery reports, or the 20 s timeout, go back as 4,3. */
    @Test
    public void sms() throws Exception {
        TvBox box = Billing.joined();
        Context app = RuntimeEnvironment.getApplication();
        String id = box.sms("10086", "free");
        TextSmsParams sms = sentSms("10086", "free");
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        // In 4,3 the first value is 0 for box.sms and 1 for box.paySms, and the third is the
        // outcome: 0 for RESULT_OK here, 1 for a generic failure, 2 for the timeout.
        sent(box, 4, 3, 0, id, 0, box.getId(), IMSI);
        // A delivery report with a one-byte pdu extra yields a second, identical 4,3 frame.
        sms.getDeliveryIntent().send(app, Activity.RESULT_OK, new Intent().putExtra("pdu", new byte[1]));
        sent(box, 4, 3, 0, id, 0, box.getId(), IMSI);

        id = box.paySms("pay9", "10658", "pay");
        sentSms("10658", "pay").getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        sent(box, 4, 3, 1, id, 1, box.getId(), IMSI);

        // two at once: the first's report cancels only its own timeout
        String first = box.paySms("pay9", "10659", "pay again");
        TextSmsParams firstSms = sentSms("10659", "pay again");
        id = box.sms("10010", "second");
        sentSms("10010", "second");
        firstSms.getSentIntent().send(app, Activity.RESULT_OK, null);
        sent(box, 4, 3, 1, first, 0, box.getId(), IMSI);
        // Nothing reports for the second text, so 20 s of looper time fires its timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        sent(box, 4, 3, 0, id, 2, box.getId(), IMSI);
        // There are five frames: the first text's sent and delivery reports, the failure, the
        // first of the pair, and the timeout. A timeout left running for the first of the pair
        // would make six.
        assertEquals("4,3 frames", 5, box.frames().stream().filter(f -> f.module() == 4 && f.command() == 3).count());
    }

    private TextSmsParams sentSms(String number, String text) throws InterruptedException {
        // Waits until the last text sent goes to this number; a later send would hide it, which is
        // why callers check each text at once.
        assertTrue("sms " + number, Phone.waitFor(() -> radio.getLastSentTextMessageParams() != null
                && number.equals(radio.getLastSentTextMessageParams().getDestinationAddress()), 10000));
        assertEquals(text, radio.getLastSentTextMessageParams().getText());
        return radio.getLastSentTextMessageParams();
    }

    /** 4,16 is answered with the nine device fields. */
    @Test
    public void deviceInfo() throws Exception {
        TvBox box = Billing.joined();
        box.askDevice();
        Object[][] got = new Object[1][];
        assertTrue(Phone.waitFor(() -> (got[0] = Billing.next(box, 4, 17)) != null, 10000));
        List<Object> fields = Arrays.asList(got[0]);
        assertTrue(fields.toString(), ((String) fields.get(0)).startsWith("Mozilla/"));
        // The second field is a screen size in the form width * height, such as 480 * 800.
        assertTrue(fields.toString(), ((String) fields.get(1)).matches("\\d+ \\* \\d+"));
        // Fields 2 to 8 are fixed: two constant strings, the build's release, brand and model, and
        // the IMSI and IMEI set in Billing.joined.
        assertEquals(Arrays.asList("02:00:00:00:00:01", Build.VERSION.RELEASE, "WIFI", Build.BRAND, Build.MODEL, IMSI, IMEI),
                fields.subList(2, 9));
    }
}
