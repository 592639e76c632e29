/*
 * Forwards a tap on the confirm dialog's OK button to ConfirmCallback.onConfirm.
 */
package com.huawei.gamesdk.phone.user;

import android.view.View;

final class ConfirmOkListener implements View.OnClickListener
{
    final ConfirmDialog dialog;
    private final ConfirmCallback callback;

    ConfirmOkListener(ConfirmDialog dialog, ConfirmCallback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View v)
    {
        // With a null callback the tap is ignored.
        if (callback != null)
        {
            callback.onConfirm();
        }
    }
}
