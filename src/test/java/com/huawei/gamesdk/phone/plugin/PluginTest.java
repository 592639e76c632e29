/*
 * Follows a plugin game from the phone's first join to the plugin's start. The box holds the
 * download; the app then saves the bytes to the SD card, asks to install and launches the package
 * installer. With the plugin installed at the game's version, a join by a phone that is not master
 * launches the plugin's own activity, while a newer game version brings back the 2,1 request.
 * Started intents are collected in STARTED and picked by name, because the app can start several
 * screens in an order the test does not fix.
 */
package com.huawei.gamesdk.phone.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.remote.CtrlMainPadActivity;
import com.huawei.gamesdk.phone.user.RemoteUserManager;
import com.huawei.gamesdk.phone.user.SearchPlayActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import tvbox.TvBox;

/** A plugin game (control type 99) downloads, installs and starts its plugin. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private static final String PLUGIN = "com.example.plugin";
    /**
     * Intents drained from the app but not yet asked for wait here; started removes each one it
     * returns, so a later call can find a second match.
     */
    private static final List<Intent> STARTED = new ArrayList<Intent>();

    @Test
    public void missingPluginIsDownloadedAndInstalledThenTheInstalledOneStarts() throws Exception {
        TvBox box = Phone.box();
        // PLUGIN and "2.0" are the package and version that the rest of the test installs and
        // checks against.
        box.setGame(new TvBox.Game("PluginGame", 99, 1, new int[0], 5000L, PLUGIN, "2.0", 2, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        File sd = Environment.getExternalStorageDirectory();
        // Gives the SD card's StatFs 10000 blocks of each count, so a free-space query on the card
        // returns nonzero values.
        ShadowStatFs.registerStats(sd, 10000, 10000, 10000);
        Activity home = Phone.start();
        home.findViewById(R.id.search_play).performClick();
        SearchPlayActivity search = Phone.follow(home, SearchPlayActivity.class);
        // Waits until the search lists exactly one game, so join's first row is that game.
        assertTrue(Phone.waitFor(() -> RemoteUserManager.getInstance().getGames().size() == 1, 15000));

        // the first phone is master: it gets the main pad, and asks for the plugin it lacks
        box.holdPlugin(); // the download screen opens before the bytes end
        join(search);
        // The master's main pad and the 2,1 frame come first; the download screen is looked for
        // only after them.
        started(CtrlMainPadActivity.class.getName());
        assertNotNull(box.awaitFrame(2, 1, 5000));
        Intent downloading = started(DownloadDialogActivity.class.getName());
        Activity download = Robolectric.buildActivity(DownloadDialogActivity.class, downloading).setup().get();
        // While the bytes are held, the download dialog's message must be the downloading string.
        assertEquals(download.getString(R.string.downloading), dialogText());
        box.releasePlugin();

        // Once the bytes are released, the finished download starts the install confirmation and
        // closes the download screen.
        Intent confirm = started(InstallConfirmDialogActivity.class.getName());
        assertTrue(download.isFinishing());
        File plugin = new File(sd, ".GameSDK_plugin/Plugin.apk");
        // The saved file must equal the bytes the box served, byte for byte.
        assertArrayEquals(box.pluginBytes(), Files.readAllBytes(plugin.toPath()));
        Activity install = Robolectric.buildActivity(InstallConfirmDialogActivity.class, confirm).setup().get();
        assertEquals(install.getString(R.string.install_confirmation), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // ACTION_VIEW has no component, so started matches it by action.
        Intent view = started(Intent.ACTION_VIEW);
        assertEquals(Uri.fromFile(plugin), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue(install.isFinishing());

        // declining the install leaves the game
        Robolectric.buildActivity(InstallConfirmDialogActivity.class, confirm).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Declining the install is answered with a 1,29 frame to the box.
        assertNotNull(box.awaitFrame(1, 29, 5000));

        // installed at the game's version, a phone that is not master starts the plugin's game
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        info.versionName = "2.0";
        // The installed package's versionName 2.0 equals the game's version, so no download is
        // expected.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        box.setNoMaster(true);
        // Frames from the earlier joins are dropped, so the null check below sees only this join.
        box.clearFrames();
        join(search);
        // The plugin's activity is started by class name inside the plugin package and gets the
        // box's address as extras.
        Intent game = started(PLUGIN + ".GameMainActivity");
        assertEquals(box.getIp(), game.getStringExtra("ip"));
        assertEquals(box.getTcpPort(), game.getIntExtra("port", 0));
        // No 2,1 frame arrives within 1 s: this join, by a phone that is not master and has a
        // matching plugin, does not ask for the plugin.
        assertNull(box.awaitFrame(2, 1, 1000));

        // a newer version of the game on the box is checked against the installed plugin
        box.setGame(new TvBox.Game("PluginGame", 99, 1, new int[0], 5000L, PLUGIN, "3.0", 3, 0));
        // The test waits for the phone's game list to take up 3.0 before joining, so the join uses
        // the new version.
        assertTrue(Phone.waitFor(() -> "3.0".equals(
                RemoteUserManager.getInstance().getGames().get(0).getGameInfo().getVersionName()), 10000));
        join(search);
        // With 2.0 installed and 3.0 on the box, the join asks with 2,1 again.
        assertNotNull(box.awaitFrame(2, 1, 5000));
    }

    private static void join(SearchPlayActivity search) {
        ListView list = search.findViewById(R.id.list_view);
        // Builds the first row's view and clicks its add button; the search list must already hold
        // the game.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_play).performClick();
    }

    /** Waits for the app to start an activity of that class name or action, as the system gets it. */
    private static Intent started(String name) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        assertTrue("started " + name, Phone.waitFor(() -> {
            // Drains every new intent into STARTED on each poll, so intents for other names are
            // kept for later calls.
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                STARTED.add(i);
            }
            // Implicit intents are matched by action and explicit ones by component class;
            // findFirst takes the oldest match.
            found[0] = STARTED.stream().filter(i -> name.equals(i.getComponent() == null ? i.getAction()
                    : i.getComponent().getClassName())).findFirst().orElse(null);
            return found[0] != null;
        }, 10000));
        STARTED.remove(found[0]);
        return found[0];
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is still on screen, then reads its tv_msg text.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
    }
}
