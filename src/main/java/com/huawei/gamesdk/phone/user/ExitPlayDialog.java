/*
 * Shows the exit-play layout in the UserDialog style and routes its cancel and OK buttons to the
 * listener's onCancel and onConfirm; a null listener leaves both buttons inert.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Dialog;
import android.content.Context;

import com.huawei.gamesdk.phone.R;

public class ExitPlayDialog extends Dialog {
	private static final String tag = ExitPlayDialog.class.getSimpleName();

	public ExitPlayDialog(Context context, ExitPlayListener listener) {
		super(context, R.style.UserDialog);
		setContentView(R.layout.dialog_exit_play);

		findViewById(R.id.btn_cancel).setOnClickListener(
				new CancelClickListener(this, listener));
		findViewById(R.id.btn_ok).setOnClickListener(
				new ConfirmClickListener(this, listener));
	}
}
