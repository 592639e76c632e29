package com.huawei.gamesdk.phone.user;

public abstract interface TimestampListener {
	/**
	 * Gets an array of timestamps together with an int tag.
	 */
	public abstract void onTimestampsReceived(long[] timestamps, int tag);
}
