/*
 * Builds a dialog in the UserDialog style that shows a message and wires both buttons to one
 * ConfirmCallback, through ConfirmOkListener and ConfirmCancelListener.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.huawei.gamesdk.phone.R;

public class ConfirmDialog extends Dialog
{
    private static final String TAG = ConfirmDialog.class.getSimpleName();

    public ConfirmDialog(Context context, ConfirmCallback callback, CharSequence msg)
    {
        super(context, R.style.UserDialog);
        // 加载视图
        setContentView(R.layout.confirm_dialog_4_user);

        // 显示消息
        TextView msgTV = (TextView) findViewById(R.id.tv_msg);
        // The layout must be loaded first; before setContentView, findViewById yields null and
        // this call throws.
        msgTV.setText(msg);

        // 添加监听器
        findViewById(R.id.btn_ok).setOnClickListener(new ConfirmOkListener(this, callback));
        findViewById(R.id.btn_cancel).setOnClickListener(new ConfirmCancelListener(this, callback));
    }
}
