/*
 * Forwards a click on the main-control button to onGetMainControl and skips a null listener; it
 * does not dismiss the wait dialog.
 */
package com.huawei.gamesdk.phone.user;

import android.view.View;

final class JoinSuccessClickListener implements View.OnClickListener {
	final JoinSuccessWaitDialog dialog;
	private final JoinSuccessListener listener;

	JoinSuccessClickListener(JoinSuccessWaitDialog dialog,
			JoinSuccessListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public final void onClick(View view) {
		if (this.listener != null)
			this.listener.onGetMainControl();
	}
}
