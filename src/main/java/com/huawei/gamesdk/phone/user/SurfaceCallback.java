/*
 * Starts the camera the first time the preview surface is created, and clears the activity's
 * hasSurface flag when the surface is destroyed, so onResume knows to wait for a new surface.
 */
package com.huawei.gamesdk.phone.user;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    final ScannerTwoDimenCodeActivity activity;

    SurfaceCallback(ScannerTwoDimenCodeActivity activity) {
        this.activity = activity;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        if (!activity.hasSurface) {
            activity.hasSurface = true;
            activity.initCamera(holder);
        }
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        activity.hasSurface = false;
    }
}
