/*
 * Checks joining by QR code. The home screen's scanner button starts the scanner for a result, and
 * the test builds that activity and reports its preview surface as created. It then hands the
 * camera's one-shot preview callback a blank frame, followed by a frame drawn from the box's QR
 * text, and expects the scanner to finish with that text. The text then goes back to the home
 * screen after two codes it must ignore. The phone must exchange frames 1,22, 1,25 and 1,27 with
 * the box and show a waiting dialog that names the box's game.
 */
package com.huawei.gamesdk.phone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.gamesdk.discovery.DeviceManager;
import com.huawei.gamesdk.phone.HomePlayMainActivity;
import com.huawei.gamesdk.phone.Phone;
import com.huawei.gamesdk.phone.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import tvbox.TvBox;

/** Joining the box by the QR code it shows, through the home screen's scanner. */
@RunWith(RobolectricTestRunner.class)
public class QrJoinTest {
    private static final int W = 640; // the preview size of Robolectric's camera
    private static final int H = 480;

    @Test
    public void scannedCodeJoinsTheBoxItNames() throws Exception {
        TvBox box = Phone.box();
        // Media of 100 ms that prepares without delay, so the scanner's beep can play under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the beep
        HomePlayMainActivity home = Phone.start();
        assertTrue(Phone.waitFor(() -> DeviceManager.getInstance().findDeviceByIp(box.getIp()) != null, 10000));
        // Clearing here leaves later frames to the scan's join, so the count of 1,27 below sees
        // only that one.
        assertNotNull(box.awaitFrame(1, 25, 5000)); // discovery's own asks are done
        box.clearFrames();

        home.findViewById(R.id.scanner).performClick();
        // Peeked, not consumed: the same request intent is used below to return results to the
        // home screen.
        Intent scan = shadowOf(home).peekNextStartedActivityForResult().intent;
        ActivityController<ScannerTwoDimenCodeActivity> scanner =
                Robolectric.buildActivity(ScannerTwoDimenCodeActivity.class, scan).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Each registered callback is told the surface exists; the assertion below then needs the
        // camera to be previewing.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder); // the system made the surface
        }
        // The camera is read from a private field named camera, so renaming that field breaks this
        // line.
        Camera camera = ReflectionHelpers.getField(com.archermind.zxing.b.e.a(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // a frame without a code asks for the next one
        byte[] blank = new byte[W * H * 3 / 2];
        Arrays.fill(blank, (byte) 200);
        frame(camera, blank);
        // frame cleared the callback, so a non-null one means the scanner asked again after the
        // blank frame.
        assertTrue(Phone.waitFor(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null, 5000));

        frame(camera, qrFrame(box.qrText()));
        assertTrue(Phone.waitFor(() -> scanner.get().isFinishing(), 10000));
        Intent result = shadowOf(scanner.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
        assertEquals(box.qrText(), result.getStringExtra("result"));
        scanner.pause().stop().destroy();

        // a code with too few fields does nothing
        Intent shortCode = new Intent().putExtra("result", "gamebox://connect?type=GameServer&name=TVBox&id=x");
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, shortCode);
        assertNull(ShadowDialog.getLatestDialog());
        // nor does a web page's code whose values are no ports
        Intent page = new Intent().putExtra("result", "http://shop.example/item?a=1&b=2&c=3&d=4&sort=new&lang=en");
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, page);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
        assertNotNull(box.awaitFrame(1, 22, 5000));
        assertNotNull(box.awaitFrame(1, 25, 5000));
        assertNotNull(box.awaitFrame(1, 27, 5000));
        // Exactly one join request since the clear, although three codes were returned.
        assertEquals(1, box.frames().stream().filter(f -> f.module() == 1 && f.command() == 27).count());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(((TextView) wait.findViewById(R.id.tv_msg)).getText().toString().startsWith(box.getGame().name()));
    }

    /** The camera hands its one-shot preview callback a frame; the callback is spent. */
    private static void frame(Camera camera, byte[] data) {
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        assertNotNull("a frame was asked for", callback);
        // Clearing before the call means any callback found afterwards was set while the frame was
        // being handled.
        camera.setOneShotPreviewCallback(null);
        callback.onPreviewFrame(data, camera);
    }

    /** An NV21 preview frame whose luminance shows the code, black on white. */
    private static byte[] qrFrame(String text) throws Exception {
        // A 400 by 400 code drawn with a 120 px margin left and right and 40 px top and bottom:
        // 120 + 400 + 120 = 640 and 40 + 400 + 40 = 480.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[W * H * 3 / 2];
        // Every byte starts white, chroma plane included; only luminance pixels inside the code
        // are rewritten.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[(y + 40) * W + x + 120] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
