/*
 * Forwards raw sensor readings from the phone to the activity's control setting, tagged with the
 * sensor type, while sensors are registered; accuracy changes are only logged.
 */
package com.huawei.gamesdk.phone.remote;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class BaseSensorListener implements SensorEventListener {

    final CtrlBaseActivity activity;

    BaseSensorListener(CtrlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        activity.logMessage("onAccuracyChanged: " + sensor + ", accuracy: " + accuracy);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Events that arrive after sensors are unregistered, or before a control setting
            // exists, are dropped rather than queued.
            if (activity.sensorRegistered && (activity.controlSetting != null)) {
                activity.logMessage("sensor-----" + event.sensor.getType() + "    :" + java.util.Arrays.toString(event.values));
                activity.controlSetting.setSensorValues(event.sensor.getType(), event.values);
            }
        }
    }

}
