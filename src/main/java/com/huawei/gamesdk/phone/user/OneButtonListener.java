/*
 * Single callback run from OneButtonDialog's button just before the dialog dismisses.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface OneButtonListener {
	public abstract void onOneButtonClick();
}
