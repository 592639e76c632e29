/*
 * Checks the sensor pad against sensors registered on Robolectric's ShadowSensorManager. In a
 * master game of type 5 with accelerometer and light, each event is relayed as a 3,23 frame.
 * Gyroscope events spaced 20 ms apart by gyro become air-mouse moves, and touches on OK turn them
 * into taps or drags. A game that asks for a pressure sensor the phone lacks must show the sensor
 * alert, and a non-master session of type 3 must send the centre key when a press on OK is
 * cancelled. Pads.sent waits for the relay to empty between inputs.
 */
package com.huawei.gamesdk.phone.remote;

import static com.huawei.gamesdk.phone.remote.Pads.expect;
import static com.huawei.gamesdk.phone.remote.Pads.sent;
import static com.huawei.gamesdk.phone.remote.Pads.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.user.OneButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The sensor pad sends the game's sensors, and as an air mouse (type 5) gyroscope moves, drags and taps. */
@RunWith(RobolectricTestRunner.class)
public class SensorPadTest {
    /**
     * Listeners the pad registers on the application's sensor manager receive the events sent
     * through this shadow.
     */
    private final ShadowSensorManager sensors =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    private final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
    /**
     * The sensor timestamp in nanoseconds; gyro advances it by 20 ms per event.
     */
    private long time = 1_000_000_000L;

    @Test
    public void sensorsAndAirMouseThenAMissingSensor() throws Exception {
        // The sensors are added before joining because the pad checks at start for the game's
        // sensors, as the pressure case below shows.
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        sensors.addSensor(light);
        ActivityController<CtrlSensorPadActivity> screen =
                Pads.join(Pads.game(5, 5, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT), CtrlSensorPadActivity.class);
        CtrlSensorPadActivity pad = screen.get();
        assertFalse(ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        Phone.box().clearFrames();

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0.5f, 9.8f, 1f}).setTimestamp(time).build(), accelerometer);
        // The frame carries the sensor type and the value array, and the array is compared
        // exactly.
        expect(3, 23, Sensor.TYPE_ACCELEROMETER, new float[] {0.5f, 9.8f, 1f});
        sent(pad.controlSetting);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(light).setValues(new float[] {120f}).setTimestamp(time).build(), light); // one value
        expect(3, 23, Sensor.TYPE_LIGHT, new float[] {120f});
        sent(pad.controlSetting);

        // 20 ms apart: values[2] turns into x, values[0] into y, 100 a radian
        gyro(0f, 0f);
        // Values {2, 0, -1} arriving 20 ms after the still event give x 20 and y -40: values[2]
        // drives x and values[0] drives y, each with its sign flipped.
        gyro(2f, -1f);
        expect(3, 24, 5, 20f, -40f);
        sent(pad.controlSetting);

        View ok = pad.findViewById(R.id.btn_ok);
        gyro(0.1f, 0.1f); // still
        // With the phone still, a down and up on OK make a tap, frame 3,26.
        touch(ok, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ok, MotionEvent.ACTION_UP, 5, 5);
        expect(3, 26, 5);
        gyro(1f, 0f); // a nod after the tap is a plain move
        expect(3, 24, 5, 0f, -20f);
        sent(pad.controlSetting);

        touch(ok, MotionEvent.ACTION_DOWN, 5, 5);
        // Turning the phone while OK is held drags: phase 0 with deltas -20, -20 from rates of 1
        // on both axes.
        gyro(1f, 1f);
        expect(3, 25, 5, 0, -20f, -20f);
        sent(pad.controlSetting);
        touch(ok, MotionEvent.ACTION_UP, 5, 5); // the phone still
        expect(3, 25, 5, 1, 0f, 0f);
        // Since the clear after joining, only the drag's start and end were sent as 3,25.
        assertEquals("the drag's two frames", 2, Phone.box().frames().stream().filter(f -> f.command() == 25).count());
        screen.pause().stop().destroy();

        // the phone has no pressure sensor
        screen = Pads.join(Pads.game(5, 5, Sensor.TYPE_PRESSURE), CtrlSensorPadActivity.class);
        assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog, 5000));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(pad.getString(R.string.control_sensor_alert),
                ((TextView) alert.findViewById(R.id.text_msg)).getText().toString());
        alert.findViewById(R.id.btn_ok).performClick();
        assertFalse(alert.isShowing());
        screen.pause().stop().destroy();

        // no longer master, the game's sensor pad (type 3): OK is the centre key, let go when the system cancels it
        Pads.join(Pads.game(3, 1), CtrlMainPadActivity.class);
        Phone.box().master(false);
        ok = Pads.next(CtrlSensorPadActivity.class).get().findViewById(R.id.btn_ok);
        touch(ok, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ok, MotionEvent.ACTION_CANCEL, 5, 5);
        // The cancel still sends the centre key's down and up, and OK is left unpressed.
        Pads.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(ok.isPressed());
    }

    private void gyro(float x, float z) {
        // 20 ms in nanoseconds; x goes into values[0], z into values[2], and values[1] is always
        // 0.
        time += 20_000_000L;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[] {x, 0f, z}).setTimestamp(time).build(), gyroscope);
    }
}
