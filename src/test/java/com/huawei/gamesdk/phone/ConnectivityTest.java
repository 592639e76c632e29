/*
 * Starts the home screen with Wi-Fi down and rotates it. It then brings Wi-Fi up and sends a
 * connectivity broadcast, checking that only then does CtrlService start and discovery find the
 * box. A second broadcast must start nothing more. Idling the main looper after each broadcast
 * lets the receivers run before the asserts.
 */
package com.huawei.gamesdk.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.gamesdk.discovery.DeviceManager;
import com.huawei.gamesdk.phone.game.CtrlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tvbox.TvBox;

/** Wi-Fi that comes up after the start starts the services, once. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void wifiComingUpStartsTheServicesThatHadNotStarted() throws Exception {
        TvBox box = Phone.box();
        Phone.wifi(false);
        ActivityController<HomePlayMainActivity> home = Robolectric.buildActivity(HomePlayMainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedService());
        // turning the phone makes a new home screen: the old one no longer hears the network
        HomePlayMainActivity old = home.get();
        home.recreate();
        // Any old activity still listed would also react to the broadcasts that follow.
        assertFalse(NetworkStateMonitor.getInstance(app).listeners.contains(old));

        Phone.wifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CtrlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Discovery answers arrive on other threads, so the test polls for up to 10 seconds
        // instead of asserting at once.
        assertTrue(Phone.waitFor(() -> DeviceManager.getInstance().findDeviceByIp(box.getIp()) != null, 10000));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The first start was already taken from the queue, so null proves the second broadcast
        // started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
