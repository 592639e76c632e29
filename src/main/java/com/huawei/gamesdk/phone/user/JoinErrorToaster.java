/*
 * Runnable that shows the host's join_error_500 string as a long toast; Toast needs a thread with
 * a Looper, so it must run on one.
 */
package com.huawei.gamesdk.phone.user;

import android.widget.Toast;

import com.huawei.gamesdk.phone.R;

final class JoinErrorToaster implements Runnable {
	final RemoteUserManager host;

	JoinErrorToaster(RemoteUserManager manager) {
		this.host = manager;
	}

	public final void run() {
		Toast.makeText(this.host.context, this.host.context.getString(R.string.join_error_500), Toast.LENGTH_LONG).show();
	}
}
