/*
 * Handles clicks on the control panel's function buttons by view id, working only through fields
 * and helpers of the owning CtrlBaseActivity. The home, back, pause and exit buttons send key
 * events through the activity's controlSetting, but only while the phone is connected and the
 * activity is enabled. The vibration button flips a static flag, and the shift button switches
 * between main and game mode. Each click that gets past the controlSetting check ends with the
 * activity's vibrate call and the click sound.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.KeyEvent;
import android.view.View;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

/**
 * 手机功能按键被点击时的处理
 */
final class ControlButtonListener implements android.view.View.OnClickListener {

    ControlButtonListener(CtrlBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Returning here also skips the vibrate and click-sound calls at the end, so this press
        // gets no feedback.
        if(activity.controlSetting == null)
        {
            activity.logMessage("mControlSetting is null");
            return;
        }
        switch(view.getId())
        {
        default:
            break;

        case R.id.control_home:
            activity.logMessage("---home:");
            if(RemoteUserManager.getPhone().isConnected() && activity.enabled)
            {
                // Each key is sent as a down followed by an up, so the receiving side sees a whole
                // press.
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, 157);
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, 157);
            }
            break;

        case R.id.control_vibration:
            // vibrationEnabled is static, so the toggle is shared by every CtrlBaseActivity
            // instance, not just this one.
            CtrlBaseActivity.vibrationEnabled = !CtrlBaseActivity.vibrationEnabled;
            activity.logMessage("vibration:" + CtrlBaseActivity.vibrationEnabled);
            activity.vibrationButton.setSelected(CtrlBaseActivity.vibrationEnabled);
            break;

        case R.id.control_shift:
            // The break inside this branch makes one click switch modes at most once, so the check
            // below cannot undo it in the same click.
            if(!activity.shiftView.isSelected() && activity.enabled)
            {
                activity.logMessage("press main---");
                CtrlBaseActivity.changeToMain(activity);
                break;
            }
            if(activity.shiftView.isSelected() && activity.enabled)
            {
                activity.logMessage("press game---");
                CtrlBaseActivity.changeToGame(activity);
            }
            break;

        case R.id.control_back:
            activity.logMessage("---back:");
            if(RemoteUserManager.getPhone().isConnected() && activity.enabled)
            {
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            }
            break;

        case R.id.control_pause:
            activity.logMessage("---pause");
            if(!RemoteUserManager.getPhone().isConnected() || !activity.enabled)
                break;
            // The mouse flag is flipped first, and its new value picks the key that is sent: true
            // sends 155 and false sends 156. The pause button's selected state mirrors the flag.
            InputRelay.setMouseEnabled(!InputRelay.isMouseEnabled());
            activity.logMessage("game pause:" + InputRelay.isMouseEnabled());
            activity.pauseButton.setSelected(InputRelay.isMouseEnabled());
            if(InputRelay.isMouseEnabled())
            {
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, 155);
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, 155);
                break;
            }
            activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, 156);
            activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, 156);
            break;

        case R.id.control_exit:
            activity.logMessage("---exit:");
            if(RemoteUserManager.getPhone().isConnected() && activity.enabled)
            {
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_DOWN, 154);
                activity.controlSetting.sendKeyEvent(KeyEvent.ACTION_UP, 154);
            }
            break;
        }
        // This runs for every id past the null check, including ids that fall into default.
        activity.vibrate();
        CtrlBaseActivity.playClickSound(view);
    }

    final CtrlBaseActivity activity;
}
