package com.huawei.gamesdk.phone.remote;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * Touch pad gestures: a tap sends a pending click, a hold of about 300 ms turns moves into mouse
 * drags, and control type 2 forwards raw touches.
 */
final class TouchPadTouchListener implements View.OnTouchListener {

    final CtrlTouchPadActivity activity;

    private float lastX;

    private float lastY;

    private boolean down;

    private boolean clicked;

    boolean moved;

    boolean longTouch;

    private Timer holdTimer;

    private TouchHoldTask holdTask;

    long touchDuration;

    long downTime;

    TouchPadTouchListener(CtrlTouchPadActivity activity) {
        this.activity = activity;
        this.holdTimer = null;
        this.touchDuration = 0;
        this.downTime = 0;
        this.longTouch = false;
        this.moved = false;
        this.down = false;
        this.clicked = false;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.holdTask = null;
    }

    /**
     * Zeroing both counters lets the next DOWN start a new gesture. Cancelling the timer stops
     * TouchHoldTask from setting longTouch.
     */
    private synchronized void resetTouchState() {
        touchDuration = 0;
        downTime = 0;
        if (holdTimer != null) {
            if (holdTask != null) {
                holdTask.cancel();
            }
            holdTimer.cancel();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The activity gets every event before this listener's own gesture logic.
        activity.handleTouch(event);
        activity.logMessage("-----------isclick " + clicked + "   mIsMove:" + moved + "   action:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                // A gesture is set up only when both counters are zero; the previous UP resets
                // them.
                if (touchDuration == 0 && downTime == 0) {
                    activity.logMessage("------------init down");
                    clicked = false;
                    moved = false;
                    resetTouchState();
                    // Seeding lastX and lastY here makes the DOWN event's own delta 0.
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    downTime = System.currentTimeMillis();
                    holdTimer = new Timer(true);
                    holdTask = new TouchHoldTask(this);
                    // Ticks every 100 ms after a 100 ms delay, so a still touch is first marked
                    // long on the tick at about 300 ms.
                    holdTimer.schedule(holdTask, 100, 100);
                }
                activity.vibrate();
                CtrlTouchPadActivity.playClickSound(activity.touchPad);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                down = false;
                // moved is checked before this event's delta is added below, so motion carried
                // only by the UP does not cancel the click. A cancel ends the gesture like a lift
                // but is no click.
                if (!moved && event.getAction() == MotionEvent.ACTION_UP) {
                    clicked = true;
                }
                resetTouchState();
                longTouch = false;
                break;
            default:
                break;
        }
        float delX = event.getX(0) - lastX;
        float delY = event.getY(0) - lastY;
        activity.logMessage("----relX:" + delX + "   relY:" + delY);
        // Moves of 2 px or less on both axes still count as a tap.
        if (Math.abs(delX) > 2.0f || Math.abs(delY) > 2.0f) {
            moved = true;
        }
        lastX = event.getX(0);
        lastY = event.getY(0);

        // A click takes the place of any mouse or touch update for this event, and clicked is
        // cleared so it is sent once.
        if (clicked && activity.enabled && activity.controlSetting != null) {
            clicked = false;
            activity.logMessage("-----------isclick:" + clicked);
            activity.controlSetting.markClickPending();
        } else {
            if (activity.enabled && activity.controlSetting != null) {
                // control type 6 moves the mouse, type 2 forwards raw touches
                if (activity.controlType == 6 || activity.defaultControlType == 6) {
                    activity.logMessage("mIsLongTouch:" + longTouch);
                    if (longTouch) {
                        // down is cleared after the first touch-on, so setMouseTouch(true) goes
                        // out once per long touch. A touch that went on as a drag is no click.
                        if (down) {
                            down = false;
                            moved = true;
                            activity.controlSetting.setMouseTouch(true);
                        }
                        activity.controlSetting.setMousePosition(delX, delY);
                    } else {
                        activity.logMessage("--mIsLongTouch:" + longTouch + "    action:" + event.getAction());
                        activity.controlSetting.setMouseTouch(false);
                        activity.controlSetting.setMousePosition(delX, delY);
                    }
                } else if (activity.controlType == 2) {
                    activity.controlSetting.setTouch(event.getAction(), Math.round(event.getX(0)), Math.round(event.getY(0)));
                }
            }
        }
        return true;
    }
}
