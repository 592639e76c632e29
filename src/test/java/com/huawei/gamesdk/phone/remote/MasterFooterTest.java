/*
 * Drives the master's main pad through its footer and then through changes of master. It joins a
 * game via Pads.join, clicks pause and exit and checks each key's down and up frames with
 * Pads.key, then switches vibration on and off and shifts to the handle pad and back. Last, the
 * box takes master away and gives it back: the phone must swap to the handle pad with a waiting
 * dialog, then return to the main pad with the dialog gone. Each new screen's intent is taken with
 * Pads.next before the old controller is destroyed.
 */
package com.huawei.gamesdk.phone.remote;

import static com.huawei.gamesdk.phone.remote.Pads.expect;
import static com.huawei.gamesdk.phone.remote.Pads.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Vibrator;
import android.view.View;

import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.JoinSuccessWaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tvbox.TvBox;

/** The master's footer keys (home and back: MainPadTest) and vibration switch, shift, master changes. */
@RunWith(RobolectricTestRunner.class)
public class MasterFooterTest {

    @Test
    public void footerShiftAndMasterChanges() throws Exception {
        TvBox box = Phone.box();
        // the handle pad for the game, the main pad for the master
        ActivityController<CtrlMainPadActivity> master = Pads.join(Pads.game(4, 1), CtrlMainPadActivity.class);
        CtrlMainPadActivity main = master.get();
        // Frames from the join are dropped so the key checks below concern only the footer's
        // clicks.
        box.clearFrames();
        View pause = main.findViewById(R.id.control_pause);
        // Pause toggles: the first click selects it and sends key 155, the second deselects it and
        // sends 156.
        pause.performClick();
        key(155);
        assertTrue(pause.isSelected());
        pause.performClick();
        key(156);
        assertFalse(pause.isSelected());
        main.findViewById(R.id.control_exit).performClick();
        key(154);

        Vibrator vibrator = main.getSystemService(Vibrator.class);
        // The shadow vibrator reports 0 ms until something vibrates, so only switching vibration
        // on can make the next check pass.
        assertEquals("vibration is off", 0, shadowOf(vibrator).getMilliseconds());
        View vibration = main.findViewById(R.id.control_vibration);
        vibration.performClick();
        assertTrue(vibration.isSelected());
        assertEquals(main.getResources().getInteger(R.integer.dpad_vibrate_time), shadowOf(vibrator).getMilliseconds());
        vibration.performClick();
        assertFalse(vibration.isSelected());

        // Shift finishes the main pad and starts the handle pad; the handle pad's own shift starts
        // the main pad again.
        main.findViewById(R.id.control_shift).performClick();
        ActivityController<CtrlHandlePadActivity> game = Pads.next(CtrlHandlePadActivity.class);
        assertTrue(main.isFinishing());
        master.pause().stop().destroy();
        game.get().findViewById(R.id.control_shift).performClick();
        master = Pads.next(CtrlMainPadActivity.class);
        game.pause().stop().destroy();

        // no longer master: the game's screen without the footer, waiting; its button asks for the main control
        box.master(false);
        game = Pads.next(CtrlHandlePadActivity.class);
        master.pause().stop().destroy();
        assertEquals(View.GONE, game.get().footerLayout.getVisibility());
        assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof JoinSuccessWaitDialog, 5000));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The wait dialog's button sends frame 1,30; expect with no args also requires that frame
        // to carry none.
        wait.findViewById(R.id.btn_get_main_control).performClick();
        expect(1, 30);

        // Giving master back opens the main pad, finishes the handle pad and dismisses the wait
        // dialog.
        box.master(true);
        Pads.next(CtrlMainPadActivity.class);
        assertTrue(game.get().isFinishing());
        assertFalse(wait.isShowing());
    }
}
