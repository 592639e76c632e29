/*
 * Collects device details for the pay module by asking the Android system services of one stored
 * Context. getInstance creates a single shared instance and keeps the Context from its first call
 * only. Every query method uses that static context, so getInstance must be called with a non-null
 * Context before any query. The queries cover the WebView user-agent, the display size in pixels,
 * the Wi-Fi MAC address, the subscriber ID and the device ID.
 */
package com.huawei.gamesdk.phone.pay;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.gamesdk.phone.log.GameLog;

public final class DeviceInfo {
    private static DeviceInfo instance = null;
    /**
     * Static and set only once, so it outlives the caller that supplied it.
     */
    private static Context context = null;

    //  get DeviceInfo instance
    public static synchronized DeviceInfo getInstance(
            final Context context1) {
        // Only the first call stores its Context, and later arguments are ignored; the method is
        // synchronized, so two first calls cannot both create an instance.
        if (instance == null) {
            Log.d("GetPhoneDeviceInfo-->thread name ==",
                    Thread.currentThread().toString());
            instance = new DeviceInfo();
            context = context1;
        }
        return instance;
    }

    // get the user agent
	public final String getUserAgent() {
        GameLog.log(this, "getUserAgentString-->", 2);

        // A WebView is created only to read the default user-agent string and is destroyed at
        // once; WebView calls are expected on the main thread.
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        WebSettings ws = webView.getSettings();
        String result = ws.getUserAgentString();
        webView.destroy();
        return result;
    }

    //obtain the screen
    public final String getScreenSize() {
        GameLog.log(this, "getCreenString-->", 2);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Width comes first, then height, joined by " * ": a 1080 by 1920 display gives "1080 *
        // 1920".
        return new StringBuilder(String.valueOf(dm.widthPixels)).append(" * ").append(
                dm.heightPixels).toString();
    }

    //obtain the mac address
    public final String getMacAddress() {
        GameLog.log(this, "getMacAddressString-->", 2);

        WifiManager wifiManager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Returns the value the platform reports for the current Wi-Fi connection, unchanged.
        return info.getMacAddress();
    }

    //obtain the imsi
    public final String getImsi() {
        GameLog.log(this, "getimsiString-->", 2);

        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
        // Subscriber ID and device ID both come from TelephonyManager and are returned unchanged.
        return tm.getSubscriberId();
    }

    //obtain the imei
    public final String getImei() {
        GameLog.log(this, "getimeiString-->", 2);

        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
