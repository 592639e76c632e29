package com.huawei.gamesdk.phone.user;

public abstract interface TimestampListener {
	/**
	 * Gets a vibration pattern and the index to repeat it from.
	 */
	public abstract void onVibrate(long[] pattern, int repeat);
}
