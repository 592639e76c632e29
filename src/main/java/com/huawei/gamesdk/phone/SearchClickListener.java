/*
 * Search button handler. Before services have started it retries the Wi-Fi check. After that it
 * opens SearchPlayActivity, with no result expected.
 */
package com.huawei.gamesdk.phone;

import android.content.Intent;
import android.view.View;

import com.huawei.gamesdk.phone.user.SearchPlayActivity;

final class SearchClickListener implements View.OnClickListener {

    final HomePlayMainActivity activity;

    SearchClickListener(final HomePlayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (!HomePlayMainActivity.servicesStarted) {
            activity.ensureWifi();
        } else {
            Intent intent = new Intent(activity, SearchPlayActivity.class);
            activity.startActivity(intent);
        }
    }
}
