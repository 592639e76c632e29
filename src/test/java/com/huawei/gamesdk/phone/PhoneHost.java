/*
 * Runs the app as a test: it starts the box and the home screen with Wi-Fi up, prints the home
 * screen's texts, taps search, and opens the screen that click started. It then waits up to 10
 * seconds for the box's address to appear there and prints that screen too. It asserts nothing, so
 * the output is printed even after a timeout.
 */
package com.huawei.gamesdk.phone;

import android.app.Activity;

import com.huawei.gamesdk.phone.user.SearchPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tvbox.TvBox;

/**
 * README's run command: starts the app as a phone starts it, with Robolectric as the phone and the
 * TV box stand-in beside it, and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHost {
    @Test
    public void run() throws Exception {
        TvBox box = Phone.box();
        HomePlayMainActivity home = Phone.start();
        System.out.println("== home screen ==\n" + Phone.screen(home));

        home.findViewById(R.id.search_play).performClick();
        Activity search = Phone.follow(home, SearchPlayActivity.class);
        Phone.waitFor(() -> Phone.screen(search).contains(box.getIp()), 10000);
        System.out.println("== search screen ==\n" + Phone.screen(search));
    }
}
