package com.huawei.gamesdk.phone.user;

import android.os.Bundle;

final class ErrorDialogTask implements Runnable
{
    final SearchPlayActivity activity;
    private final boolean cancelled;
    private final String reason;

    ErrorDialogTask(SearchPlayActivity activity, String reason)
    {
        this.activity = activity;
        cancelled = false;
        this.reason = reason;
    }

    public final void run()
    {

        if (!cancelled)
        {
            // Close dialog 1, opened by AddPlayClickListener, before dialog 2 shows the reason;
            // an earlier dialog 2 goes too, since a kept dialog keeps its old reason.
            activity.removeDialog(1);
            activity.removeDialog(2);
            Bundle bundle = new Bundle();
            // The "reason" key must match what dialog 2 reads.
            bundle.putString("reason", reason);
            activity.showDialog(2, bundle);
        }
    }
}
