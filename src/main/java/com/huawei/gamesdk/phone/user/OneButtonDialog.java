/*
 * Single-button dialog without a title bar. It shows the given message and wires its OK button to
 * OneButtonClickListener, which notifies the listener first and then dismisses, so a null listener
 * still lets the button close the dialog.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;

public final class OneButtonDialog extends Dialog {
	private static final String tag = OneButtonDialog.class.getSimpleName();

	public OneButtonDialog(Context context,
			OneButtonListener listener, CharSequence message) {
		super(context, R.style.UserDialog);
		// No title. It must be requested before setContentView, or the call
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_game_one_button);
		((TextView) findViewById(R.id.text_msg)).setText(message);
		findViewById(R.id.btn_ok).setOnClickListener(
				new OneButtonClickListener(this, listener));
	}
}
