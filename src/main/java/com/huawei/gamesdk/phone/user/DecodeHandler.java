/*
 * Coordinates scanning on the looper of the thread that builds it, which is the activity's thread
 * via initCamera. It starts a DecodeThread, passes that thread's handler to
 * com.archermind.zxing.b.e.a(), and acts on the messages the decode thread posts back. The state
 * field is 2 at start and after a result, 1 once the decode handler has been passed on, and 3
 * after quit. Incoming what codes are 1 for a decoded Result, 2 for restart, 3 for a frame with no
 * code and 4 for a ready result Intent.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Vector;

final class DecodeHandler extends Handler {

    final ScannerTwoDimenCodeActivity activity;

    /**
     * 特征识别线程
     */
    private final DecodeThread decodeThread;

    /**
     * 解码状态
     */
    private int state;

    /**
     * 解码Activity
     */
    private final ScannerTwoDimenCodeActivity scanActivity;

    /**
     * The decode thread must start before restartPreviewAndDecode runs, because that method asks
     * it for its handler and the call blocks until the thread has built one.
     */
    public DecodeHandler(ScannerTwoDimenCodeActivity activity, ScannerTwoDimenCodeActivity scanActivity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        this.scanActivity = scanActivity;
        decodeThread = new DecodeThread(activity, scanActivity, decodeFormats, characterSet, new com.archermind.zxing.view.a(scanActivity.getViewfinderView()));
        decodeThread.start();
        // State 2 lets the first restartPreviewAndDecode pass its check.
        state = 2;
        // 开始预览
        com.archermind.zxing.b.e.a().c();
        restartPreviewAndDecode();
    }

    // 重启预览并解码
    private void restartPreviewAndDecode() {
        // Acts only from state 2, so a restart while state is 1 or after quit (3) does nothing.
        if (state == 2) {
            state = 1;
            // 对特征码进行识别
            com.archermind.zxing.b.e.a().a(decodeThread.getHandler());
            scanActivity.drawViewfinder();
        }
    }

    public final void quit() {
        // Setting 3 first turns any later restart message into a no-op.
        state = 3;
        com.archermind.zxing.b.e.a().d();
        // What code 2 makes FrameDecodeHandler stop and quit its looper, which lets the thread's
        // run() return.
        Message msg = Message.obtain(decodeThread.getHandler(), 2);
        msg.sendToTarget();
        try {
            // Waits at most 500 ms; an interrupt is swallowed and the method carries on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
        }
        // Drops result and failure messages posted before the decode thread stopped, so they
        // cannot finish the activity or re-arm decoding after quit.
        removeMessages(1);
        removeMessages(3);
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Log.d(ScannerTwoDimenCodeActivity.tag, "Got decode succeeded message");
                state = 2;
                Bundle bundle = message.getData();
                Bitmap barcodeBitmap = null;
                float scaleFactor = 0.0F;
                if (bundle != null) {
                    // The thumbnail arrives as JPEG bytes; it is decoded and copied into a mutable
                    // ARGB_8888 bitmap for the result Intent.
                    byte bitmapBytes[] = bundle.getByteArray("barcode_bitmap");
                    if (bitmapBytes != null)
                        barcodeBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, null).copy(android.graphics.Bitmap.Config.ARGB_8888, true);
                    scaleFactor = bundle.getFloat("barcode_scaled_factor");
                }
                // Restarts the lifecycle manager's task on every decoded result.
                scanActivity.lifecycleManager.startTask();
                // Beeps only when onResume allowed it and the player loaded; a failed load leaves
                // mediaPlayer null.
                if (scanActivity.playBeep && scanActivity.mediaPlayer != null)
                    scanActivity.mediaPlayer.start();
                if (scanActivity.vibrate)
                    ((Vibrator) scanActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
                String resultText = ((com.google.zxing.Result) message.obj).getText();
                // An empty text keeps the activity open with a toast. Any other text goes back to
                // the caller under "result", with the thumbnail under "bitmap".
                if (TextUtils.isEmpty(resultText)) {
                    Toast.makeText(scanActivity, "Scan failed!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("result", resultText);
                    resultBundle.putParcelable("bitmap", barcodeBitmap);
                    intent.putExtras(resultBundle);
                    scanActivity.setResult(Activity.RESULT_OK, intent);
                    scanActivity.finish();
                }
                break;

            case 2:
                Log.d(ScannerTwoDimenCodeActivity.tag, "Got restart preview message");
                restartPreviewAndDecode();
                break;
            case 3:
                // A frame held no code, so the decode thread's handler is passed on again
                // directly, without the state-2 check that restartPreviewAndDecode applies.
                state = 1;
                com.archermind.zxing.b.e.a().a(decodeThread.getHandler());
                break;
            case 4:
                Log.d(ScannerTwoDimenCodeActivity.tag, "Got return scan result message");
                // obj must be an Intent here; it becomes the RESULT_OK data as given.
                scanActivity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                scanActivity.finish();
                break;
        }
    }
}
