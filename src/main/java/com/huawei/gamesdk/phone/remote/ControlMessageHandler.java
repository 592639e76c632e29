/*
 * Runs on the given looper and applies UI changes that the callbacks post. What 0 carries a View
 * visibility from the master-state callback, what 1 an Integer game state from the game-state
 * callback, and 2, 3 and 4 show dialogs or switch control screens. The gameControlShown flag
 * tracks whether dialog 1 is up, so branches check it before showing or removing that dialog.
 * mainControlShown and InputRelay's touch flag together decide whether a master change also
 * switches screens.
 */
package com.huawei.gamesdk.phone.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.huawei.gamesdk.phone.R;

final class ControlMessageHandler extends Handler {

    final CtrlBaseActivity activity;

    ControlMessageHandler(CtrlBaseActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message is dropped, with only a log line, while no control setting exists; nothing
        // is retried later.
        if (activity.controlSetting == null) {
            activity.logMessage("mControlSetting is null");
        } else {
            super.handleMessage(msg);
            switch (msg.what) {
                // master state changed, obj is the visibility of the master views
                case 0:
                    // obj must be an Integer; MasterChangeCallback sends View.VISIBLE for master
                    // and View.GONE otherwise.
                    int visibility = (Integer) msg.obj;
                    if ((activity.exitButton != null) && (activity.pauseButton != null) && (activity.footerLayout != null)) {
                        activity.shiftView.setVisibility(visibility);
                        activity.footerLayout.setVisibility(visibility);
                    }
                    // Losing master with the main control up and touch enabled switches to the
                    // game screen and breaks out at once, so the dialog steps below are skipped;
                    // with touch disabled the main screen stays and dialog 1 is shown instead, at
                    // most once because of the flag.
                    if (visibility != View.VISIBLE) {
                        if (activity.mainControlShown) {
                            if (InputRelay.isTouchEnabled()) {
                                activity.logMessage("--change to game--");
                                CtrlBaseActivity.changeToGame(activity);
                                break;
                            }
                        }
                        if (activity.mainControlShown) {
                            if (!InputRelay.isTouchEnabled()) {
                                activity.logMessage("--already is game--");
                                if (activity.touchActive) {
                                    activity.removeDialog(2);
                                }
                                if (!activity.gameControlShown) {
                                    activity.showDialog(1);
                                    activity.gameControlShown = true;
                                }
                            }
                        }
                    } else if (!activity.mainControlShown) {
                        // Regaining master from the game screen hides dialog 1, clears its flag
                        // and returns to the main control; when already on the main screen only
                        // the dialog is hidden.
                        activity.logMessage("--change to master--");
                        activity.removeDialog(1);
                        activity.gameControlShown = false;
                        CtrlBaseActivity.changeToMain(activity);
                    } else {
                        activity.logMessage("--already is master--");
                        if (activity.gameControlShown) {
                            activity.removeDialog(1);
                            activity.gameControlShown = false;
                        }
                    }
                    break;
                // game state changed
                case 1:
                    // Game states are compared by value: 0 ready, 1 playing, 2 pause and -1 free,
                    // as the log lines name them; 4 has no label and any other value is ignored.
                    switch (((Integer) (msg.obj)).intValue()) {
                        case 0:
                            activity.logMessage("--game ready--");
                            break;
                        case 1:
                            activity.logMessage("--game playing--");
                            activity.removeDialog(0);
                            activity.removeDialog(1);
                            // While playing, the mouse relay is off and the pause button is
                            // deselected; state 2 reverses both.
                            InputRelay.setMouseEnabled(false);
                            if (activity.pauseButton != null) {
                                activity.pauseButton.setSelected(false);
                            }
                            if (activity.mainControlShown) {
                                if (InputRelay.isTouchEnabled()) {
                                    activity.logMessage("--change to game--");
                                    CtrlBaseActivity.changeToGame(activity);
                                }
                            }
                            break;
                        // Dialog 1 is hidden but gameControlShown is left set, so
                        // ReconnectCallback can show it again after dialog 0 closes.
                        case 4:
                            if (activity.gameControlShown) {
                                activity.removeDialog(1);
                            }
                            activity.showDialog(0);
                            break;
                        case -1:
                            activity.logMessage("--game free--");
                            activity.removeDialog(0);
                            activity.removeDialog(1);
                            // The free state ends the activity after both dialogs are removed.
                            activity.finish();
                            break;
                        case 2:
                            activity.logMessage("--game pause--");
                            InputRelay.setMouseEnabled(true);
                            if (activity.pauseButton != null) {
                                activity.pauseButton.setSelected(true);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    activity.showDialog(1);
                    activity.gameControlShown = true;
                    break;
                case 3:
                    // Dialog 2 is shown only when the current layout contains btn_ok.
                    if (activity.findViewById(R.id.btn_ok) != null) {
                        activity.showDialog(2);
                    }
                    break;
                // switch control, obj tells whether to go to the main control
                case 4:
                    // obj must be a Boolean; true selects the main control, false the game
                    // control.
                    if ((Boolean) msg.obj) {
                        activity.logMessage("switch to main control");
                        CtrlBaseActivity.changeToMain(activity);
                    } else {
                        activity.logMessage("switch to game control");
                        CtrlBaseActivity.changeToGame(activity);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
