/*
 * Drives the home screen through two starts. Without Wi-Fi it must show the turn-on-Wi-Fi dialog,
 * start no service, and open system settings from the OK button. With Wi-Fi it must start
 * CtrlService, record the phone's own address and device type, find the box, search only once, and
 * stay open when the exit prompt is cancelled.
 */
package com.huawei.gamesdk.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.huawei.gamesdk.discovery.DeviceManager;
import com.huawei.gamesdk.phone.game.CtrlService;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

import java.net.DatagramSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tvbox.TvBox;

/** The home screen as the phone starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void withoutWifiAsksToTurnItOnAndOpensTheSettings() throws Exception {
        Phone.wifi(false);
        HomePlayMainActivity home = Robolectric.buildActivity(HomePlayMainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.turn_on_wifi),
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // With Wi-Fi down nothing is started, so the queue of started services stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        dialog.findViewById(R.id.btn_ok).performClick();
        // The general settings action is expected, not a Wi-Fi-specific one.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withWifiStartsTheServiceThePhoneInfoAndDiscovery() throws Exception {
        TvBox box = Phone.box();
        // another program holds the phone's broadcast port for a moment as the phone starts
        DatagramSocket held = new DatagramSocket(19102);
        CompletableFuture.delayedExecutor(1500, TimeUnit.MILLISECONDS).execute(held::close);
        HomePlayMainActivity home = Phone.start();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CtrlService.class.getName(), service.getComponent().getClassName());
        // PHONE_IP is the address that Phone.wifi put into the shadow WifiInfo, so this proves the
        // phone's own device was built from Wi-Fi.
        assertEquals(Phone.PHONE_IP, RemoteUserManager.getPhone().getDevice().getIp());
        assertEquals("GameClient", RemoteUserManager.getPhone().getDevice().getType());
        assertTrue(Phone.waitFor(() -> DeviceManager.getInstance().findDeviceByIp(box.getIp()) != null, 10000));
        // the start announces the phone and then searches once
        assertFalse(Phone.waitFor(() -> box.searches() > 1, 1000));

        // Back asks before leaving; cancel keeps the app
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        assertNotNull(home.findViewById(R.id.search_play));
    }
}
