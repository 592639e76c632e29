/*
 * Callback taking one string; SearchPlayActivity passes each one to ErrorDialogTask on the UI
 * thread.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface MessageListener {
	public abstract void onMessage(String msg);
}
