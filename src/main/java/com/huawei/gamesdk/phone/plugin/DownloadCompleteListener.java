/*
 * Callback run once the plugin download ends, whether it succeeded or failed.
 */
package com.huawei.gamesdk.phone.plugin;

/**
 * 下载完成监听
 */
public interface DownloadCompleteListener {

    void onDownloadComplete();
}
