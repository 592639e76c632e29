/*
 * Progress dialog in the UserDialog style with two forms: one adds the wait_join hint after a
 * title, the other shows a message unchanged.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;

public class WaitProgressDialog extends Dialog {
	private static final String tag = WaitProgressDialog.class.getSimpleName();

	public WaitProgressDialog(Context context, CharSequence title) {
		super(context, R.style.UserDialog);
		setContentView(R.layout.progress_dialog_4_user);
		TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
		// A null or empty title shows the hint alone. Otherwise the text is the title, a space and
		// the hint, and the color span covers only the title: for "Chess" it spans indices 0 to 5.
		if ((title != null) && (title.length() > 0)) {
			SpannableString spannableString = new SpannableString(title
					.toString() + " " + context.getText(R.string.wait_join));
			spannableString.setSpan(
					new ForegroundColorSpan(-7944687),
					0,
					title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvMsg.setText(spannableString);
		} else {
			tvMsg.setText(context.getText(R.string.wait_join));
		}
	}

	// Shows the message as it is, without the wait hint
	public WaitProgressDialog(Context context, CharSequence msg, byte plain) {
		// The byte argument is never read; it only separates this constructor's signature from the
		// two-argument one.
		super(context, R.style.UserDialog);
		setContentView(R.layout.progress_dialog_4_user);
		((TextView) findViewById(R.id.tv_msg)).setText(msg);
	}
}
