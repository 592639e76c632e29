/*
 * Shows a cancelable waiting dialog while the plugin downloads, and closes itself when
 * PluginManager reports that the download ended. It registers as a listener on creation and
 * unregisters both on completion and in onDestroy. An Activity destroyed before completion
 * therefore does not stay registered. When the second removal finds nothing, it has no effect.
 */
package com.huawei.gamesdk.phone.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.WaitProgressDialog;

/**
 * 显示下载时的进度Dialog
 */
public class DownloadDialogActivity extends Activity implements DownloadCompleteListener {
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	final PluginManager pluginManager = PluginManager.getInstance(this);
	pluginManager.addListener(this);
	progressDialog = new WaitProgressDialog(this, getString(R.string.downloading), (byte) 0);
	progressDialog.setCancelable(true);
	progressDialog.show();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	PluginManager.getInstance(this).removeListener(this);
    }

    @Override
    public final void onDownloadComplete() {
	PluginManager.getInstance(this).removeListener(this);
	if (null != progressDialog) {
	    progressDialog.dismiss();
	}
	this.finish();
    }
}
