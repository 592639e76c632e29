/*
 * Waiting dialog in the UserDialog style that shows the given message and passes clicks on its
 * get-main-control button to the listener through JoinSuccessClickListener.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;

public class JoinSuccessWaitDialog extends Dialog {
	private static final String tag = JoinSuccessWaitDialog.class
			.getSimpleName();

	public JoinSuccessWaitDialog(Context context, CharSequence message,
			JoinSuccessListener listener) {
		super(context, R.style.UserDialog);
		setContentView(R.layout.progress_dialog_4_join_success_wait);
		((TextView) findViewById(R.id.tv_msg)).setText(message);
		findViewById(R.id.btn_get_main_control).setOnClickListener(
				new JoinSuccessClickListener(this, listener));
	}
}
