package com.huawei.gamesdk.phone.user;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;

public final class OneButtonDialog extends Dialog {
	private static final String tag = OneButtonDialog.class.getSimpleName();

	public OneButtonDialog(Context context,
			OneButtonListener listener, CharSequence message) {
		super(context, R.style.UserDialog);
		// 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the call
		// throws.
		requestWindowFeature(1);
		setContentView(R.layout.dialog_game_one_button);
		((TextView) findViewById(R.id.text_msg)).setText(message);
		findViewById(R.id.btn_ok).setOnClickListener(
				new OneButtonClickListener(this, listener));
	}
}
