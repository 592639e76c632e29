/*
 * Calls onOneButtonClick when a listener is set, then always dismisses the dialog, so the callback
 * runs while the dialog is still showing.
 */
package com.huawei.gamesdk.phone.user;

import android.view.View;

final class OneButtonClickListener implements View.OnClickListener {
	final OneButtonDialog dialog;
	private final OneButtonListener listener;

	OneButtonClickListener(OneButtonDialog dialog,
			OneButtonListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public final void onClick(View view) {
		if (this.listener != null)
			this.listener.onOneButtonClick();
		this.dialog.dismiss();
	}
}
