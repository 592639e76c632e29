/*
 * Coordinates one plugin download from a given host and port. run opens the socket and hands it to
 * a DownloadThread that does the reading. It then polls every two seconds until that thread calls
 * onFinished. On success it asks PluginManager to show the install confirmation for the saved
 * file. run blocks for the whole download, which is why PluginManager starts it on its own thread.
 */
package com.huawei.gamesdk.phone.plugin;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 下载插件，显示下载进度，下载完成弹出是否安装对话框
 */
public final class PluginDownloader implements Runnable {
    private String savePath;
    private Context context;
    /**
     * Volatile because they are written by the DownloadThread and read by the polling loop in run.
     */
    private volatile boolean finished;
    private volatile boolean success;
    private String host;
    private int port;
    private int downloadedSize = 0;
    private ProgressCallback progressCallback;
    private PluginManager pluginManager;

    PluginDownloader(final Context c, final String ip, final int p, final String path,final PluginManager manager) {
        finished = false;
        success = false;
        context = c;
        host = ip;
        port = p;
        savePath = path;
        pluginManager = manager;
        progressCallback = null;
    }

    /**
     * Synchronized because the count is updated from the DownloadThread while run reads it for
     * logging.
     */
    final synchronized void addProgress(final int progress) {
        downloadedSize += progress;
    }

    final void onFinished(final boolean isSuccess) {
        // success is written before finished, so once the loop sees finished it also sees the
        // final success value.
        success = isSuccess;
        pluginManager.notifyDownloadResult(isSuccess);
        finished = true;
    }

    @Override
    public final void run() {
        Socket client = null;
        try {
            client = new Socket(host, port);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the connection failed, client is still null here; DownloadThread then reports failure
        // at once, which ends the loop below.
        new DownloadThread(client, savePath, this).start();
        Log.i("GamePluginManager", "--ClientThread just start--");
        while (!finished) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("GamePluginManager", "--ClientThread sleep failed--");
                e.printStackTrace();
            }
            if (progressCallback != null) {
                Log.i("GamePluginManager", "--downloading...download size:" + downloadedSize + "/"
                        + PluginManager.getPluginSize());
            }
        }
        if (savePath != null && success) {
            File file = new File(savePath);
            // The DownloadThread normally created this file already; this only covers the case
            // where it is missing.
            if (!file.exists()) {
                file.getParentFile().mkdir();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            pluginManager.showInstallConfirm(file);

        }
    }
}
