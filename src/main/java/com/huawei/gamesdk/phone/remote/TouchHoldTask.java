package com.huawei.gamesdk.phone.remote;

import java.util.TimerTask;

/**
 * Runs on the listener's Timer thread and marks a touch held still long enough as a long touch.
 */
final class TouchHoldTask extends TimerTask {

    final TouchPadTouchListener owner;

    TouchHoldTask(TouchPadTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A tick that runs while the touch ends waits for the reset; after it, downTime 0 means
        // the touch has ended and the tick writes nothing.
        synchronized (owner) {
            if (owner.downTime == 0)
                return;
            // Example: downTime 1000 and a tick at 1300 give touchDuration 300, which sets
            // longTouch if no move has happened.
            owner.touchDuration = System.currentTimeMillis() - owner.downTime;
            owner.activity.logMessage("mIsMove:" + owner.moved + "    mTouchTime:" + owner.touchDuration);
            // a touch held still for 300 ms counts as a long touch
            if (!owner.moved && owner.touchDuration >= 300L) {
                // Only set here; ACTION_UP clears it.
                owner.longTouch = true;
            }
        }
    }

}
