/*
 * Broadcast receiver that ignores the intent and, on every delivery, calls startTask on the
 * ScanLifecycleManager it was built with; the constructor taking an unused byte is the only one
 * callable from outside the class.
 */
package com.huawei.gamesdk.phone.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the manager's inactivity task again whenever a broadcast arrives.
 */
final class ScanReceiver extends BroadcastReceiver {
	final ScanLifecycleManager holder;

	private ScanReceiver(ScanLifecycleManager manager) {
		super();
		holder = manager;
	}

	ScanReceiver(ScanLifecycleManager manager, byte unused) {
		this(manager);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		holder.startTask();
	}
}
