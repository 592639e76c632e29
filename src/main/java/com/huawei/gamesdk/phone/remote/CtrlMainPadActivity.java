/*
 * Directional-pad controller screen. It loads the d-pad layout, runs initViews, gives the touch
 * d-pad a listener, and wires a home button and a back button.
 */
package com.huawei.gamesdk.phone.remote;

import android.os.Bundle;

import com.huawei.gamesdk.phone.R;

/**
 * 控制界面主板模式
 */
public class CtrlMainPadActivity extends CtrlBaseActivity {

    TouchDpad touchDpad = null;
    private TouchDpadListener touchDpadListener = new MainPadListener(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.controller_main_dpad);
        initViews();

        touchDpad = (TouchDpad) findViewById(R.id.control_touch_dpad);
        touchDpad.setListener(touchDpadListener);

        findViewById(R.id.control_home).setOnClickListener(clickListener);
        // Home uses the base click listener, while back gets a touch listener and so sees both
        // press and release.
        findViewById(R.id.control_back).setOnTouchListener(new MainPadTouchListener(this));
    }
}
