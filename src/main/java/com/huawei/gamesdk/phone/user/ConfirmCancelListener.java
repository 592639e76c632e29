/*
 * Forwards a tap on the confirm dialog's cancel button to ConfirmCallback.onCancel.
 */
package com.huawei.gamesdk.phone.user;

import android.view.View;

final class ConfirmCancelListener implements View.OnClickListener
{
    final ConfirmDialog dialog;
    private final ConfirmCallback callback;

    ConfirmCancelListener(ConfirmDialog dialog, ConfirmCallback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View v)
    {
        // A null callback is allowed; the tap then does nothing.
        if (callback != null)
        {
            callback.onCancel();
        }
    }
}
