/*
 * Lists the games RemoteUserManager has found and switches among a searching view, the result list
 * and a no-result view. showSearching arms a 5-second timeoutRunnable, which showSearchResults
 * cancels. The update listener is registered from onCreate to onDestroy. The message listener is
 * registered only between onResume and onPause, so error messages arrive only while the screen is
 * in front. Dialog id 1 is the join wait dialog and id 2 is the join failure message.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.gamesdk.discovery.DeviceManager;
import com.huawei.gamesdk.phone.R;

public class SearchPlayActivity extends Activity implements ListUpdateListener,
        MessageListener {
    private static final String tag = SearchPlayActivity.class.getSimpleName();
    Context context = this;
    /**
     * Bound to the main looper in onCreate, so work from other threads can be posted to the UI
     * through it.
     */
    private Handler handler;
    private ListView listView;
    private SearchPlayAdapter adapter;
    View searchingContainer;
    private View searchResultContainer;
    private View noResultContainer;
    ImageView refreshButton;
    /**
     * onCreate sets this again from whether any games are already known.
     */
    private SearchState searchState = SearchState.SEARCH_RESULT;
    private Runnable timeoutRunnable = new VisibilityCheckRunnable(this);

    final void showSearching() {
        this.searchingContainer.setVisibility(View.VISIBLE);
        this.searchResultContainer.setVisibility(View.GONE);
        this.noResultContainer.setVisibility(View.GONE);

        // Removing first keeps a single pending timeout even when the searching view is shown
        // repeatedly.
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.handler.postDelayed(this.timeoutRunnable, 5000L);
    }

    final void showSearchResults() {
        // show search results
        if (RemoteUserManager.getInstance().getGames().size() > 0) {
            this.handler.removeCallbacks(this.timeoutRunnable);
            this.searchingContainer.setVisibility(View.GONE);
            this.searchResultContainer.setVisibility(View.VISIBLE);
            this.noResultContainer.setVisibility(View.GONE);

            this.refreshButton.clearAnimation();
        } else {
            // 无搜索结果
            this.handler.removeCallbacks(this.timeoutRunnable);
            this.searchingContainer.setVisibility(View.GONE);
            this.searchResultContainer.setVisibility(View.GONE);
            this.noResultContainer.setVisibility(View.VISIBLE);
        }

        refreshAdapter();
    }

    private void refreshAdapter() {
        // Hands the manager's current game list to the adapter, then notifies it so the list view
        // redraws.
        this.adapter.setItems(RemoteUserManager.getInstance().getGames());
        this.adapter.notifyDataSetChanged();
    }

    public final void onListUpdated() {
        // Posted through the main-looper handler, so SearchPlayTask runs on the UI thread whatever
        // thread calls this.
        this.handler.post(new SearchPlayTask(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handler = new Handler(Looper.getMainLooper());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_search_play);

        RemoteUserManager.getInstance().addUpdateListener(this);

        this.refreshButton = ((ImageView) findViewById(R.id.iv_refresh));
        this.refreshButton.setOnClickListener(new RefreshClickListener(this));

        this.searchingContainer = findViewById(R.id.search_play_in_searching_container);
        this.searchResultContainer = findViewById(R.id.search_play_in_search_result_container);
        this.noResultContainer = findViewById(R.id.search_play_search_none);

        this.listView = ((ListView) findViewById(R.id.list_view));

        this.adapter = new SearchPlayAdapter(this);
        this.listView.setAdapter(this.adapter);

        Drawable dividerDrawable = getResources().getDrawable(R.drawable.search_play_list_divider);
        this.listView.setDivider(dividerDrawable);
        // The divider height is in pixels, as ListView.setDividerHeight takes it.
        this.listView.setDividerHeight(3);

        // 当前List是否有数据
        if (RemoteUserManager.getInstance().getGames().size() > 0) {
            this.searchState = SearchState.SEARCH_RESULT;
        } else {
            this.searchState = SearchState.SEARCHING;
        }

        // With no games yet, the searching view shows and a search request goes out; otherwise the
        // known games are shown at once.
        if (SearchState.SEARCHING == this.searchState) {
            showSearching();

            DeviceManager.getInstance().sendSearchRequest();
        } else if (SearchState.SEARCH_RESULT == this.searchState) {
            showSearchResults();

            refreshAdapter();
        }
    }

    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog retDialog = null;
        if (id == 1) {
            // args must not be null for ids 1 and 2; any other id returns null.
            retDialog = new WaitProgressDialog(this.context, args.getString("game_name"));
        } else if (id == 2) {
            String reason = args.getString("reason");
            // Without a reason the dialog shows a fixed join-failure text; with one, the reason
            // comes before that text.
            if (reason == null) {
                retDialog = new MsgDialog(this.context, "加入游戏失败");
            } else {
                retDialog = new MsgDialog(this.context, reason + ", 加入游戏失败。");
            }
        }
        return retDialog;
    }

    protected void onPause() {
        super.onPause();
        // Removing the managed dialogs makes a later showDialog build them again from its new
        // args.
        removeDialog(1);
        removeDialog(2);
        RemoteUserManager.getInstance().removeMessageListener(this);
    }

    public void onResume() {
        super.onResume();
        RemoteUserManager.getInstance().setContext(this);
        RemoteUserManager.getInstance().addMessageListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        RemoteUserManager.getInstance().removeUpdateListener(this);
    }

    public final void onMessage(String msg) {
        super.runOnUiThread(new ErrorDialogTask(this, msg));
    }
}
