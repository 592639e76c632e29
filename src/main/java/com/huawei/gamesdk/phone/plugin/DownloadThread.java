/*
 * Receives the plugin APK from an already open socket and writes it to the given path on its own
 * thread. Each chunk read is reported to the PluginDownloader through addProgress. onFinished is
 * then called with the outcome, and that call is what ends the downloader's polling loop.
 */
package com.huawei.gamesdk.phone.plugin;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * 接收下载数据的线程
 */
public final class DownloadThread extends Thread {
    private Socket socket;
    private String filePath;
    private PluginDownloader progressListener;

    DownloadThread(final Socket client, final String path, final PluginDownloader listener) {
        socket = client;
        filePath = path;
        progressListener = listener;
    }

    @Override
    public final void run() {
        try {
            if (socket != null) {
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[1024 * 8];
                int length = -1;
                File file = new File(filePath);
                if (file.exists()) {
                    Log.i("GamePluginManager", "--file existing, delete--");
                    file.delete();
                }
                if (!file.exists()) {
                    // mkdir creates only the immediate parent directory, so the folder above it
                    // must already exist for createNewFile to succeed.
                    file.getParentFile().mkdir();
                    file.createNewFile();
                }
                BufferedOutputStream dos = new BufferedOutputStream(new FileOutputStream(file));
                // Reads in 8 KB chunks until the sender closes the stream; there is no length
                // check, so only end of stream marks completion.
                while ((length = in.read(buffer, 0, buffer.length)) != -1) {
                    dos.write(buffer, 0, length);
                    if (null != progressListener) {
                        progressListener.addProgress(length);
                    }
                }
                dos.flush();
                dos.close();
                socket.close();
                // Success is reported only after the file is flushed and closed, so the install
                // step that follows sees the whole file.
                progressListener.onFinished(true);
                Log.i("GamePluginManager", "--writing file done, download finished--");
            } else {
                Log.e("GamePluginManager", "--socket is null, ClientThread cannot run");
                // 没有连接时结束下载，否则下载线程会一直等待
                if (null != progressListener) {
                    progressListener.onFinished(false);
                }
            }
        } catch (IOException e) {
            // Any read or write error reports failure, so the waiting downloader stops polling.
            progressListener.onFinished(false);
            Log.e("GamePluginManager", "--writing file exception, download failed--");
            e.printStackTrace();
        }
    }
}
