/*
 * Receives the exit dialog's OK (onConfirm) and cancel (onCancel) clicks.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface ExitPlayListener {
	public abstract void onConfirm();

	public abstract void onCancel();
}
