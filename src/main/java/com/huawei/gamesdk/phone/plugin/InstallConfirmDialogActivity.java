/*
 * Asks the user whether to install the downloaded plugin. Confirming calls
 * PluginManager.installPlugin, which opens the APK stored by showInstallConfirm in the system
 * installer. Cancelling calls disconnect on the RemoteUserManager singleton instead. Either way
 * the dialog is dismissed and the Activity finishes.
 */
package com.huawei.gamesdk.phone.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.ConfirmCallback;
import com.huawei.gamesdk.phone.user.ConfirmDialog;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

/**
 * 显示是否安装插件的的Dialog，根据用户的选择来调用下载插件APK进行安装
 */
public class InstallConfirmDialogActivity extends Activity implements ConfirmCallback {
    private ConfirmDialog confirmDialog;
    private PluginManager pluginManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	pluginManager = PluginManager.getInstance(this);
	confirmDialog = new ConfirmDialog(this, this, getString(R.string.install_confirmation));
	confirmDialog.show();
    }

    @Override
    public final void onConfirm() {
	pluginManager.installPlugin();
	confirmDialog.dismiss();
	this.finish();
    }

    @Override
    public final void onCancel() {
	confirmDialog.dismiss();
	RemoteUserManager.getInstance().disconnect();
	this.finish();
    }

}
