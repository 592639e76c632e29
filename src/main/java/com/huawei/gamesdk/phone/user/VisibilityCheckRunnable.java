/*
 * Deferred check that switches SearchPlayActivity to its results view, but only while the
 * searching container is still shown.
 */
package com.huawei.gamesdk.phone.user;

import android.view.View;

final class VisibilityCheckRunnable implements Runnable {
    final SearchPlayActivity searchActivity;

    VisibilityCheckRunnable(SearchPlayActivity searchPlayActivity) {
        searchActivity = searchPlayActivity;
    }

    @Override
    public final void run() {
        // If the container is invisible or gone, the run does nothing.
        if (searchActivity.searchingContainer.getVisibility() == View.VISIBLE) {
            searchActivity.showSearchResults();
        }
    }
}
