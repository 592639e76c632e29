/*
 * No-argument callback; SearchPlayActivity implements it to reload its game list.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface ListUpdateListener {
	public abstract void onListUpdated();
}
