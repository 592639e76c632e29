/*
 * Test fixture that builds the phone's surroundings. A static block points discovery at BOX_IP and
 * an IPv6 group through system properties, box() starts one TvBox per JVM, and wifi() grants every
 * manifest permission and installs a WifiInfo for PHONE_IP. start() combines these before
 * launching the home activity. waitFor, follow and screen let tests wait for background work, open
 * the next screen and read what it shows.
 */
package com.huawei.gamesdk.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import tvbox.TvBox;

/**
 * Plays the phone's own system for the tests and the run: grants the manifest's permissions, gives
 * Wi-Fi a connection on loopback, points discovery at the TV box stand-in (broadcast) and at an
 * interface-local IPv6 group, and runs the main looper while it waits.
 */
public final class Phone {
    public static final String BOX_IP = "127.0.0.2";
    public static final String PHONE_IP = "127.0.0.1";

    private static TvBox box;

    static {
        // Set in the static initializer, so the properties are in place before any method of this
        // class starts the app or the box.
        System.setProperty("gamesdk.broadcast", BOX_IP);
        System.setProperty("gamesdk.group", "ff01::1:1");
    }

    private Phone() {
    }

    /** The TV box stand-in of this JVM, started on first use. */
    public static synchronized TvBox box() throws IOException {
        // synchronized keeps two concurrent callers from starting two boxes.
        if (box == null) {
            box = new TvBox();
            box.start();
        }
        return box;
    }

    public static void wifi(boolean connected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Granting every requested permission means the app never sees a denial.
        shadowOf(app).grantPermissions(permissions);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A network id of -1 is how WifiInfo reports no network, so wifi(false) still gives the
        // phone an address, just no connection.
        shadowOf(info).setNetworkId(connected ? 1 : -1);
        shadowOf(info).setInetAddress(InetAddress.getByName(PHONE_IP));
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Starts the launcher activity the way the phone does, with Wi-Fi up. */
    public static HomePlayMainActivity start() throws Exception {
        box();
        wifi(true);
        return Robolectric.buildActivity(HomePlayMainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each round idles the main looper before checking, so posted work runs first. Polling
        // happens every 20 ms, and the condition is tested once more after each idle even when
        // little time is left.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Builds the activity that the last started intent names, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The application's queue is tried first, then the activity's, because the intent may have
        // been started through either context.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a person sees on the screen, one a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Rows come from the adapter rather than from laid-out children, so rows that have not
        // been drawn yet still appear.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                dump(row, out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out);
            }
        }
    }
}
