// Stand-in for the outside camera glue library (com.archermind.zxing) the scanner calls: its camera
// manager, with only the members the scanner uses.
package com.archermind.zxing.b;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Camera manager: opens the camera on a surface, starts and stops the preview, and hands single
 * preview frames to a handler.
 */
public final class e {

    private static e manager;

    private Camera camera;

    private e() {
    }

    public static void a(Context context) {
        if (manager == null) {
            manager = new e();
        }
    }

    public static e a() {
        return manager;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface.
     */
    public void a(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * Closes the camera.
     */
    public void b() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void c() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void d() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Asks for one preview frame and sends it to the handler as message 1, with the frame in obj,
     * its width in arg1 and its height in arg2.
     */
    public void a(final Handler handler) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(1, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * The luminance source over the whole frame.
     */
    public PlanarYUVLuminanceSource a(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
