/*
 * Callback interface whose single method receives a boolean state.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface StateChangeListener {
	public abstract void onStateChanged(boolean state);
}
