/*
 * Click handler for the refresh button that sends a new device search request, switches
 * SearchPlayActivity to its searching view and spins the button.
 */
package com.huawei.gamesdk.phone.user;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.huawei.gamesdk.discovery.DeviceManager;
import com.huawei.gamesdk.phone.R;

final class RefreshClickListener implements View.OnClickListener {
    final SearchPlayActivity searchActivity;

    RefreshClickListener(SearchPlayActivity searchPlayActivity) {
        searchActivity = searchPlayActivity;
    }

    @Override
    public final void onClick(View view) {
        DeviceManager.getInstance().sendSearchRequest();
        searchActivity.showSearching();
        // The rotate animation is loaded again from resources on each click, using the activity's
        // stored context.
        searchActivity.refreshButton.startAnimation(AnimationUtils.loadAnimation(searchActivity.context,
                R.anim.rotate_anim));
    }
}
