/*
 * Runs a looper thread that owns a FrameDecodeHandler built with zxing decode hints. The
 * constructor fills the hints. run() creates the handler on this thread and releases a latch, and
 * getHandler() blocks on that latch so callers on other threads receive a handler that is ready.
 */
package com.huawei.gamesdk.phone.user;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

	final ScannerTwoDimenCodeActivity activity;

	private final ScannerTwoDimenCodeActivity scanActivity;

    private Handler handler;

    /**
     * 等待handler创建完成
     */
    private final CountDownLatch handlerInitLatch;

    /**
     * Map hints 提示语
     */
    private final Map hints;

	DecodeThread(ScannerTwoDimenCodeActivity activity, ScannerTwoDimenCodeActivity scanActivity, Vector decodeFormats, String characterSet, com.google.zxing.ResultPointCallback resultPointCallback) {
        handlerInitLatch = new CountDownLatch(1);
        hints = new Hashtable(3);
        this.activity = activity;
        this.scanActivity = scanActivity;
        // Null or empty formats fall back to the entries of three collections from
        // com.archermind.zxing.a.a.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector();
            decodeFormats.addAll(com.archermind.zxing.a.a.b);
            decodeFormats.addAll(com.archermind.zxing.a.a.c);
            decodeFormats.addAll(com.archermind.zxing.a.a.d);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null)
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    final Handler getHandler() {
        try {
            // If interrupted while waiting, it returns whatever handler is set, possibly null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    public final void run() {
        // prepare must come before the handler is created so the handler binds to this thread's
        // looper; loop() then blocks until FrameDecodeHandler quits it.
        Looper.prepare();
        handler = new FrameDecodeHandler(activity, scanActivity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
