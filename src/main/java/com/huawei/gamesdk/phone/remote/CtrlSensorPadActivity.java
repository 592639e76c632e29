/*
 * Air-mouse controller screen with a single OK button. On top of the base sensor handling, it
 * registers a gyroscope listener whenever either control type is 5, and unregisters it on stop.
 */
package com.huawei.gamesdk.phone.remote;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.log.GameLog;

/**
 * 控制界面空中鼠标模式
 */
public class CtrlSensorPadActivity extends CtrlBaseActivity {

    boolean airMouseMoved = false;

    long lastEventTime;

    private SensorEventListener airMouseListener = new SensorPadSensorListener(this);

    private View.OnTouchListener okTouchListener = new SensorPadTouchListener(this);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.controller_sensor_pad);
        // OK is wired to its touch listener before initViews runs.
        findViewById(R.id.btn_ok).setOnTouchListener(okTouchListener);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base onResume has already checked for a gyroscope and registered the
        // relay's sensor types. This second listener receives gyroscope events at game rate.
        if (controlType == 5
                || defaultControlType == 5) {
            GameLog.log(this, "sensor---------regitst the airmouse sensor "
                    + airMouseListener.toString() + "     " + sensorManager.toString(),
                    2);
            sensorManager.registerListener(airMouseListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onStop() {
        // super.onStop removes the base sensor listener first; this removes the gyroscope listener
        // added in onResume.
        super.onStop();
        if (airMouseListener != null && sensorManager != null) {
            sensorManager.unregisterListener(airMouseListener);
        }
    }
}
