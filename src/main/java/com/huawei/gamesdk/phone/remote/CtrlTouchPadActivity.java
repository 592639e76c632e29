/*
 * Touch-surface controller screen. It loads the touch-area layout, runs initViews, and sends
 * touches on the pad to one listener. It reports the pad's size to the relay whenever window focus
 * changes.
 */
package com.huawei.gamesdk.phone.remote;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

/**
 * 控制界面触屏模式。
 */
public class CtrlTouchPadActivity extends CtrlBaseActivity
{

    AbsoluteLayout touchPad = null;

    private View.OnTouchListener touchPadListener = new TouchPadTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.controller_touch_area);
        initViews();

        touchPad = (AbsoluteLayout) findViewById(R.id.control_touch_pad);
        touchPad.setOnTouchListener(touchPadListener);

        // The title is hidden only for a master phone in landscape orientation.
        if (RemoteUserManager.getPhone().isMaster()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (controlSetting != null)
        {
            // Width and height read in onCreate would still be zero before layout, so the size is
            // sent here, on every focus change.
            controlSetting.setTouchSize(touchPad.getWidth(), touchPad.getHeight());
        }
    }
}
