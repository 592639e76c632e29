/*
 * Scanner button handler. Before services have started it retries the Wi-Fi check. After that it
 * opens the code scanner for a result with request code 0, which
 * HomePlayMainActivity.onActivityResult then handles.
 */
package com.huawei.gamesdk.phone;

import android.content.Intent;
import android.view.View;

import com.huawei.gamesdk.phone.user.ScannerTwoDimenCodeActivity;

final class ScannerClickListener implements View.OnClickListener {

    final HomePlayMainActivity activity;

    ScannerClickListener(final HomePlayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (!HomePlayMainActivity.servicesStarted) {
            activity.ensureWifi();
        } else {
            Intent intent = new Intent(activity.context,
                    ScannerTwoDimenCodeActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }
}
