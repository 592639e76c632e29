/*
 * Drives an air mouse from the gyroscope: in control type 5, each gyroscope sample after the first
 * becomes a relative mouse move, scaled by the time since the previous sample.
 */
package com.huawei.gamesdk.phone.remote;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorPadSensorListener implements SensorEventListener {

    final CtrlSensorPadActivity activity;

    SensorPadSensorListener(CtrlSensorPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        activity.logMessage("onAccuracyChanged: " + sensor + ", accuracy: " + accuracy);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // control type 5 moves the mouse with the gyroscope
            if ((activity.controlType == 5 || activity.defaultControlType == 5) && (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)) {
                // The first sample, while lastEventTime is 0, only stores its timestamp, since
                // there is no earlier one to measure from.
                if (activity.lastEventTime != 0) {
                    // Timestamps are in nanoseconds; a 20,000,000 ns gap gives dT 0.2. With
                    // values[0] at 0.5, angleY is -0.1 and the mouse moves -10 in y.
                    float dT = (event.timestamp - activity.lastEventTime) * 0.00000001f;
                    activity.logMessage("time:" + dT + "    x:" + event.values[2] + "    y:" + event.values[0]);
                    float angleY = (-event.values[0]) * dT;
                    // values[2] drives x and values[0] drives y, both negated.
                    float angleX = (-event.values[2]) * dT;
                    float mouseX = angleX * 100;
                    float mouseY = angleY * 100;
                    activity.logMessage("set mouse angleX:" + mouseX + "    angleY:" + mouseY);
                    // Angles up to 0.05 (a mouse step of 5) count as stillness. airMouseMoved
                    // records whether the last sample moved the mouse.
                    if (activity.controlSetting != null && (Math.abs(angleX) > 0.05 || Math.abs(angleY) > 0.05)) {
                        activity.airMouseMoved = true;
                        activity.controlSetting.setMousePosition(mouseX, mouseY);
                    } else {
                        activity.airMouseMoved = false;
                    }
                }
                // Only gyroscope samples in type 5 update lastEventTime; other events leave it
                // untouched.
                activity.lastEventTime = event.timestamp;
            }
        }
    }

}
