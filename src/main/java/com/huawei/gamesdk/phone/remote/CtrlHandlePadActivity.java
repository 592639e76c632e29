/*
 * Gamepad-style controller screen in full screen. After the base onCreate has prepared the relay
 * and callbacks, it loads the handle-pad layout and runs initViews. It then routes the A, B, X and
 * Y buttons to one touch listener and the soft d-pad to a key listener, and hides the title on a
 * master phone.
 */
package com.huawei.gamesdk.phone.remote;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.RemoteUserManager;

/**
 * 控制界面手柄模式，activity全屏,无TitleBar,无状态栏
 */
public class CtrlHandlePadActivity extends CtrlBaseActivity {

    private View.OnTouchListener buttonTouchListener = new HandlePadTouchListener(this);

    private DpadKeyListener dpadListener = new HandlePadDpadListener(this);


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);//初始化 controlSetting

        // Set before setContentView so the layout is measured without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.controller_handle_pad);
        // Must follow setContentView, because initViews looks up views from the layout.
        initViews();

        findViewById(R.id.btn_a).setOnTouchListener(buttonTouchListener);
        findViewById(R.id.btn_b).setOnTouchListener(buttonTouchListener);
        findViewById(R.id.btn_x).setOnTouchListener(buttonTouchListener);
        findViewById(R.id.btn_y).setOnTouchListener(buttonTouchListener);

        ((SoftDpad) findViewById(R.id.control_handle_dpad)).setListener(dpadListener);

        // The title is hidden for a master phone after initViews has already set its text.
        if (RemoteUserManager.getPhone().isMaster()) {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

}
