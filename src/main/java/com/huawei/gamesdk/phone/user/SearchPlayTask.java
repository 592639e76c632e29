/*
 * Runnable that, when run, asks the activity to show its search results.
 */
package com.huawei.gamesdk.phone.user;

final class SearchPlayTask implements Runnable
{
    final SearchPlayActivity activity;

    SearchPlayTask(SearchPlayActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.showSearchResults();
    }
}
