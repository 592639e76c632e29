/*
 * Forwards a click on the exit dialog's cancel button to onCancel, ignoring it when the listener
 * is null; the dialog stays open unless the listener closes it.
 */
package com.huawei.gamesdk.phone.user;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final ExitPlayDialog dialog;
	private final ExitPlayListener listener;

	CancelClickListener(ExitPlayDialog dialog, ExitPlayListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public final void onClick(View v) {
		if (this.listener != null) {
			this.listener.onCancel();
		}
	}
}
