/*
 * Plain message dialog: it inflates the user message layout in the UserDialog style and puts the
 * given text in its message view, with no buttons wired.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;

public class MsgDialog extends Dialog {
	private static final String tag = MsgDialog.class.getSimpleName();

	public MsgDialog(Context context, CharSequence msg) {
		super(context, R.style.UserDialog);
		setContentView(R.layout.msg_dialog_4_user);
		((TextView) findViewById(R.id.tv_msg)).setText(msg);
	}
}
