/*
 * While the activity's touchUp flag stays set, this task calls adjustBrightness with ACTION_UP
 * about every 50 ms, stepping repeatedly while the finger is held. It returns once touchUp clears
 * or an interrupt is seen by Thread.interrupted.
 */
package com.huawei.gamesdk.phone.remote;

import android.view.MotionEvent;

final class SecondaryPollTask implements Runnable {

    SecondaryPollTask(CtrlBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        do
        {
            if(activity.touchUp && !Thread.interrupted())
            {
                try
                {
                    Thread.sleep(50L);
                    activity.adjustBrightness(MotionEvent.ACTION_UP);
                }
                catch(InterruptedException e)
                {
                    // An interrupt during sleep skips that step and is only logged. The exception
                    // clears the flag, so the loop goes on while touchUp holds.
                    activity.logMessage(e.toString());
                }
                continue;
            }
            return;
        } while(true);
    }

    final CtrlBaseActivity activity;
}
