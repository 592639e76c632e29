/*
 * Singleton that decides whether the game's plugin APK must be installed or updated, downloads it
 * and starts its installation. needsUpdate compares the installed version with the GameInfo from
 * RemoteUserManager and, on a mismatch, sends a request through ConnectManager. The reply reaches
 * receiverData, which checks free space, starts a PluginDownloader and opens
 * DownloadDialogActivity. When the download ends, notifyDownloadResult wakes the listeners and
 * showInstallConfirm opens InstallConfirmDialogActivity, whose confirmation calls installPlugin.
 * getInstance must run before needsUpdate, since it sets the static context, path and GameInfo.
 */
package com.huawei.gamesdk.phone.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.gamebox.model.GameInfo;
import com.huawei.gamesdk.net.ConnectListener;
import com.huawei.gamesdk.net.ConnectManager;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 判断插件是否需要更新，是否需要安装,安装插件
 */
public final class PluginManager implements ConnectListener {
    private static PluginManager instance;
    private static Context appContext;
    /**
     * Size announced by the sender in receiverData; PluginDownloader reads it only for progress
     * logging.
     */
    private static long pluginSize;
    private File pluginFile;
    private ProgressDialog progressDialog;
    private static GameInfo gameInfo;
    private static String downloadPath;
    private ArrayList<DownloadCompleteListener> listeners = new ArrayList<DownloadCompleteListener>();

    /**
     * Registers with ConnectManager so that replies reach receiverData.
     */
    public PluginManager() {
        ConnectManager.getInstance().addListener(this);
    }

    static long getPluginSize() {
	return pluginSize;
    }

    public static PluginManager getInstance(Context context) {
	// GameInfo is refreshed on every call, but the Context and download path are fixed by the
	// first caller.
	gameInfo = RemoteUserManager.getInstance().getCtrlConfig();
	if (instance == null) {
	    instance = new PluginManager();
	    appContext = context;
	    // External storage is used when mounted, otherwise the app's private files directory; the
	    // relative file name is the same in both cases.
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		downloadPath = Environment.getExternalStorageDirectory().getPath()
			+ "/.GameSDK_plugin/Plugin.apk";
	    } else {
		downloadPath = context.getFilesDir() + "/.GameSDK_plugin/Plugin.apk";
	    }
	    Log.e("GamePluginManager", "download path:" + downloadPath);
	}
	return instance;
    }

    /**
     * SDK在本地是否已安装与服务器上相同版本的插件
     *
     * @return 是否需要更新
     */
    public static boolean needsUpdate() {
        PackageManager pm = appContext.getPackageManager();
        // If the package is not installed this stays -1, which fails the comparison unless the
        // GameInfo version is also -1, so a download is requested.
        String versionName = "-1";
        try {
            PackageInfo pi = pm.getPackageInfo(gameInfo.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("GamePluginManager", "--plugin have not install--");
            e.printStackTrace();
        }
        Log.i("GamePluginManager", "versionName - " + versionName);
        if(versionName.equalsIgnoreCase(gameInfo.getVersionName())) {
            Log.i("GamePluginManager", "mGameInfo.getPlugVCode() - " + gameInfo.getVersionName());
            return false;
        } else {
            ConnectManager cm = ConnectManager.getInstance();
            String ip = RemoteUserManager.getCurrentGame().getDevice().getIp();
            // receiverData handles the matching group 2, object 1 message that comes back.
            cm.scheduleSend(ip, 2, 1, 0);
            return true;
        }
    }

    final void addListener(final DownloadCompleteListener listener) {
        synchronized(listeners) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    final void showInstallConfirm(File file) {
        // Stored for installPlugin, which runs later when the user confirms in
        // InstallConfirmDialogActivity.
        pluginFile = file;
        Log.i("GamePluginManager", "--ready to install, show userconfirmdialog--");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(appContext, InstallConfirmDialogActivity.class);
        appContext.startActivity(intent);
    }

    /**
     * Called from the DownloadThread through onFinished; listeners are told the download ended
     * whether or not it succeeded, and success is only logged.
     */
    final void notifyDownloadResult(final boolean success) {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        synchronized(listeners) {
            // a copy: a listener removes itself when told
            for (DownloadCompleteListener listener : new ArrayList<DownloadCompleteListener>(listeners)) {
                if (null != listener) {
                    Log.i("GamePluginManager", "--onDownloadSuccess:" + success);
                    listener.onDownloadComplete();
                }
            }
        }
    }

    final void removeListener(final DownloadCompleteListener listener) {
        synchronized(listeners) {
            if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    final void installPlugin() {
        Log.i("GamePluginManager", "--install plugin--");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pluginFile),
                "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

    @Override
    public final boolean receiverData(final String sender, final int groupId, final int objId, final Object[] params) {
        if (groupId == 2) {
            switch (objId) {
                case 1: {
                    Log.i("GamePluginManager", "--receiver server plugin info--");
                    int port = (Integer) params[0];
                    // This local shadows the static field, so this.pluginSize below assigns the
                    // static value.
                    long pluginSize = (Long) params[1];
                    // A port or size of -1 means no download starts, though the message still
                    // counts as handled.
                    if (port != -1 && pluginSize != -1) {
                        this.pluginSize = pluginSize;
                        // downloadPath ends in .GameSDK_plugin/Plugin.apk, so getParentFile then
                        // getParent give the storage root that holds that folder.
                        StatFs sf = new StatFs(new File(downloadPath).getParentFile().getParent());
                        long blockSize = sf.getBlockSize();
                        long availCount = sf.getAvailableBlocks();
                        long availSize = availCount * blockSize;
                        // 空闲空间需要满足插件大小的两倍
                        if (availSize > pluginSize * 2) {
                            Log.i("GamePluginManager", "--download task, ip:" + sender + ",port:" + port);
                            PluginDownloader downloader = new PluginDownloader(appContext, sender, port, downloadPath, this);
                            Thread downloadThread = new Thread(downloader);
                            downloadThread.start();
                            Log.i("GamePluginManager", "--downloader thread start, show progress dialog--");
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.setClass(appContext, DownloadDialogActivity.class);
                            appContext.startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Every group 2 message is reported as handled; other groups return false.
            return true;
        }
	return false;
    }

    @Override
    public final boolean error(String receiver, int groupId, int objId, int errorCode) {
	return false;
    }
}
