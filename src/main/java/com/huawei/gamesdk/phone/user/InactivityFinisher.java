/*
 * Background task that sleeps, then finishes the activity held by the given ScanLifecycleManager,
 * unless it is interrupted first.
 */
package com.huawei.gamesdk.phone.user;

import android.os.AsyncTask;
import android.util.Log;

final class InactivityFinisher extends AsyncTask {
	final ScanLifecycleManager holder;

	private InactivityFinisher(ScanLifecycleManager manager) {
		super();
		holder = manager;
	}

	InactivityFinisher(ScanLifecycleManager manager, byte unused) {
		this(manager);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		try {
			// Close the scanner after three minutes without activity
			Thread.sleep(0x2bf20L);
			Log.i(ScannerTwoDimenCodeActivity.tag, "Finishing activity due to inactivity");
			holder.activity.finish();
		} catch (InterruptedException e) {
		}
		return null;
	}
}
