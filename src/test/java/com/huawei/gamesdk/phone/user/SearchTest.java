/*
 * Walks the search screen through its states with Wi-Fi on. Before the box answers, the searching
 * view shows, and after the main looper idles 5 s the no-result view replaces it. A stray NOTIFY
 * with non-numeric ports must not stop the box's game from being listed with its address. Refresh
 * must make the box see a new search, and a silent box must drop out of the list and come back
 * after a refresh. Recreating the screen must move the update listener to the new instance.
 */
package com.huawei.gamesdk.phone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.huawei.gamesdk.phone.HomePlayMainActivity;
import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tvbox.TvBox;

/** The search screen, first with no box on the network, then with the box. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void showsNoResultWithoutABoxThenListsTheBoxGameAndSearchesAgainOnRefresh() throws Exception {
        Phone.wifi(true);
        HomePlayMainActivity home = Robolectric.buildActivity(HomePlayMainActivity.class).setup().get();
        home.findViewById(R.id.search_play).performClick();
        SearchPlayActivity search = Phone.follow(home, SearchPlayActivity.class);
        View searching = search.findViewById(R.id.search_play_in_searching_container);
        View none = search.findViewById(R.id.search_play_search_none);
        assertEquals(View.VISIBLE, searching.getVisibility());

        // nobody answers the search within its 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, searching.getVisibility());

        // another device announces itself with ports that are not numbers
        try (DatagramSocket other = new DatagramSocket(new InetSocketAddress("127.0.0.3", 0))) {
            byte[] notify = "NOTIFY:Type=GameServer;Name=Other;Id=other;Ip=127.0.0.3;TcpPort=auto;UdpPort=auto".getBytes();
            other.send(new DatagramPacket(notify, notify.length, new InetSocketAddress(Phone.PHONE_IP, TvBox.DISCOVERY_PORT)));
        }

        // the box comes up and announces itself: its game is listed with its address
        TvBox box = Phone.box();
        // A row's text is the game's name, a newline, then the box's IP.
        assertTrue(Phone.waitFor(() -> Phone.screen(search).contains(box.getGame().name() + "\n" + box.getIp()),
                10000));
        assertEquals(View.GONE, none.getVisibility());

        // A snapshot of the box's search count; any increase after the click shows that the
        // refresh sent a search.
        int searches = box.searches();
        search.findViewById(R.id.iv_refresh).performClick();
        assertEquals(View.VISIBLE, searching.getVisibility());
        assertTrue(Phone.waitFor(() -> box.searches() > searches, 5000));

        // a box that stops answering is dropped with its device; game info it sends after that lists nothing
        box.setSilent(true);
        assertTrue(Phone.waitFor(() -> RemoteUserManager.getInstance().getGames().isEmpty(), 15000));
        box.setSilent(false);
        TvBox.Game g = box.getGame();
        // A 1,8 frame built from the box's current game, sent right after the list emptied.
        box.send(1, 8, g.name(), g.ctrlType(), 1, 4, g.packageName(), g.versionName(), g.ctrlType(),
                box.getTcpPort(), g.versionCode(), g.sensorTypes(), g.masterCtrlType(), g.heartbeatMs());
        search.findViewById(R.id.iv_refresh).performClick();
        assertTrue(Phone.waitFor(() -> Phone.screen(search).contains(g.name() + "\n" + box.getIp()), 10000));

        // turning the phone makes a new screen: only the new one hears the list's updates
        ActivityController<SearchPlayActivity> turned = Robolectric.buildActivity(SearchPlayActivity.class).setup();
        SearchPlayActivity old = turned.get();
        turned.recreate();
        assertFalse(RemoteUserManager.getInstance().updateListeners.contains(old));
        assertTrue(RemoteUserManager.getInstance().updateListeners.contains(turned.get()));
    }
}
