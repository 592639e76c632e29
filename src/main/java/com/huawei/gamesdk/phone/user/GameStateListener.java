/*
 * Callback interface with one method receiving an int game state.
 */
package com.huawei.gamesdk.phone.user;

public abstract interface GameStateListener {
	public abstract void onGameStateChange(int state);
}
