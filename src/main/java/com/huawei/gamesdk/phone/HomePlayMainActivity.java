/*
 * Drives the phone's home screen. It needs Wi-Fi, then starts the controller service, user
 * manager, device discovery and payment helpers once. While it is in front, it shows join progress
 * and failure dialogs. Dialogs are keyed by ResourceHolder ids and built in onCreateDialog. The
 * static servicesStarted flag is shared with the two click listeners, which call ensureWifi until
 * startup has run.
 */
package com.huawei.gamesdk.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.huawei.gamesdk.discovery.DeviceManager;
import com.huawei.gamesdk.phone.game.CtrlService;
import com.huawei.gamesdk.phone.pay.PayController;
import com.huawei.gamesdk.phone.pay.PaySmsManager;
import com.huawei.gamesdk.phone.pay.PayUiHandler;
import com.huawei.gamesdk.phone.user.ConfirmCallback;
import com.huawei.gamesdk.phone.user.ConfirmDialog;
import com.huawei.gamesdk.phone.user.ExitPlayDialog;
import com.huawei.gamesdk.phone.user.MessageListener;
import com.huawei.gamesdk.phone.user.MsgDialog;
import com.huawei.gamesdk.phone.user.RemoteUserManager;
import com.huawei.gamesdk.phone.user.WaitProgressDialog;

public class HomePlayMainActivity extends Activity implements
        ConnectivityListener, ConfirmCallback, MessageListener {

    private static final String TAG = HomePlayMainActivity.class.getSimpleName();

    /**
     * Static, so it stays set for the life of the process across activity instances. Only
     * startServices sets it.
     */
    static boolean servicesStarted = false;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_home_play_main);

        View v;

        v  = findViewById(R.id.search_play);
        v.setOnClickListener(new SearchClickListener(this));

        v = findViewById(R.id.scanner);
        v.setOnClickListener(new ScannerClickListener(this));

        // Either asks the user to enable Wi-Fi or starts the services right away.
        ensureWifi();

        // Lets services start later, when Wi-Fi comes up after the prompt; onDestroy removes this
        // registration.
        NetworkStateMonitor.getInstance(this).addListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; exit only happens through the dialog's confirm
        // button.
        showDialog(ResourceHolder.DIALOG_EXIT);
    }

    @Override
    public void onStop() {
        super.onStop();

        // removeDialog discards the cached instance, so onCreateDialog builds these dialogs again
        // with fresh arguments the next time.
        removeDialog(ResourceHolder.DIALOG_WIFI);
        removeDialog(ResourceHolder.DIALOG_WAIT_FOR_GAME);
        removeDialog(ResourceHolder.DIALOG_SHOW_REASON);
    }

    final void ensureWifi() {
        // Check for Wifi connection
        WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

        // getNetworkId returns -1 when Wi-Fi is not associated with any network.
        int netId = wifi.getConnectionInfo().getNetworkId();

        if (netId == -1) {
            showDialog(ResourceHolder.DIALOG_WIFI);
        } else {
            startServices();
        }
    }

    /**
     * Order matters. RemoteUserManager is initialised before its phone device is read, and the
     * multicast lock is held before discovery starts so that the device can receive discovery
     * traffic.
     */
    private void startServices() {
        // start controller service
        Intent service = new Intent(this, CtrlService.class);
        startService(service);

        RemoteUserManager.getInstance().init(this);

        // Begin devices discovery
        DeviceManager dm = DeviceManager.getInstance();

        dm.setLocalDevice(RemoteUserManager.getPhone().getDevice());

        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock lock = wifi.createMulticastLock("multicast.test");
        lock.acquire();

        dm.startDiscovery();
        dm.sendSearchRequest();

        PayController.getInstance().setContext(this);
        PaySmsManager.getInstance().setContext(this);
        PayUiHandler.getInstance().setContext(this);

        servicesStarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The message listener is only registered between onResume and onPause, so failure reasons
        // are shown only while this screen is in front.
        RemoteUserManager.getInstance().setContext(this);
        RemoteUserManager.getInstance().addMessageListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        RemoteUserManager.getInstance().removeMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NetworkStateMonitor.getInstance(this).removeListener(this);
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // Runs on the first connected event only; later events are ignored once the flag is set.
        if (connected && !servicesStarted) {
            startServices();
        }
    }

    @Override
    public void onConfirm() {
        // Opens general settings above ICE_CREAM_SANDWICH and wireless settings on older versions,
        // then closes the prompt.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            startActivity(new Intent(
                    android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
        removeDialog(ResourceHolder.DIALOG_WIFI);
    }

    @Override
    public void onCancel() {
        removeDialog(ResourceHolder.DIALOG_WIFI);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // WAIT_FOR_GAME and SHOW_REASON need a Bundle; WIFI and EXIT ignore args. An unknown id
        // returns null, so no dialog appears.
        Dialog dialog;
        if (id == ResourceHolder.DIALOG_WIFI) {
            dialog = new ConfirmDialog(
                    this,
                    this,
                    this.getString(R.string.turn_on_wifi));
        } else if (id == ResourceHolder.DIALOG_WAIT_FOR_GAME) {
            dialog = new WaitProgressDialog(this.context,
                    args.getString("game_name"));
        } else if (id == ResourceHolder.DIALOG_SHOW_REASON) {
            String reason = args.getString("reason");
            // Without a reason, only the fixed failure text is shown; with one, the reason comes
            // first, followed by a comma.
            if (reason == null) {
                dialog = new MsgDialog(context, "加入游戏失败");
            } else {
                dialog = new MsgDialog(context, reason + ", 加入游戏失败。");
            }
        } else if (id == ResourceHolder.DIALOG_EXIT) {
            dialog = new ExitPlayDialog(this, new ExitDialogListener(this));
        } else {
            dialog = null;
        }
        return dialog;
    }

    @Override
    public void onMessage(String msg) {
        // May be called off the UI thread, so the dialog work is posted to it.
        runOnUiThread(new ShowReasonDialogTask(this, msg));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int result,
            final Intent data) {
        // Request code 0 matches the code ScannerClickListener uses to start the scanner.
        if(requestCode == 0 && result == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("result");
            // Only the text result is used, so the bitmap is recycled at once.
            Bitmap bp = (Bitmap)data.getParcelableExtra("bitmap");
            Log.d(TAG, "msg:" + msg + ",null == bitmap:" + (bp == null));
            if( null != bp) {
                Log.e(TAG, "free");
                bp.recycle();
            }

            // The text must contain exactly one "?". Example: "abc?xyz" gives ["abc","xyz"], and
            // "xyz" goes to connectTv. A result such as "abc" or "a?b?c" leads to nothing.
            String[] ss = msg.split("\\?");
            if (ss.length == 2) {
                String gameName = RemoteUserManager.getInstance()
                        .connectTv(ss[1]);

                // A null name from connectTv means no waiting dialog is shown.
                if (gameName != null) {
                    Bundle args = new Bundle();
                    args.putString("game_name", gameName);
                    showDialog(ResourceHolder.DIALOG_WAIT_FOR_GAME, args);
                }
            }
        }
    }

}
