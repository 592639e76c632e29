/*
 * Shows the join_error_500 string as a long toast, reaching the activity context through the
 * reconnect callback; ReconnectCallback posts it to the main looper.
 */
package com.huawei.gamesdk.phone.remote;

import android.widget.Toast;

import com.huawei.gamesdk.phone.R;

final class ReconnectErrorToast implements Runnable {

    final ReconnectCallback reconnectCallback;

    ReconnectErrorToast(ReconnectCallback reconnectCallback) {
        this.reconnectCallback = reconnectCallback;
    }

    @Override
    public final void run() {
        Toast.makeText(reconnectCallback.activity.activityContext, reconnectCallback.activity.activityContext.getString(R.string.join_error_500), Toast.LENGTH_LONG).show();
    }

}
