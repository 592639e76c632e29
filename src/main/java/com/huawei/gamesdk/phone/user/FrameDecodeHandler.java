/*
 * Handles camera frames on the DecodeThread's looper: it rotates each frame, runs a zxing
 * MultiFormatReader over it, and reports to the activity's decode handler. What code 1 carries a
 * frame, with the bytes in obj, the width in arg1 and the height in arg2. It is answered with what
 * 1 plus the Result and a JPEG thumbnail, or with what 3 when nothing decodes. What code 2 stops
 * the handler and its looper.
 */
package com.huawei.gamesdk.phone.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 进行特征码识别及分析的Handler,继承自系统Handler
 *
 */
final class FrameDecodeHandler extends Handler {

	final ScannerTwoDimenCodeActivity activity;

    /**
     * 解码Activity
     */
	private final ScannerTwoDimenCodeActivity scanActivity;

    /**
     * 多格式转换
     */
	private final com.google.zxing.MultiFormatReader multiFormatReader;

    /**
     * 是否在运行
     */
	private boolean running;

	public FrameDecodeHandler(ScannerTwoDimenCodeActivity activity, ScannerTwoDimenCodeActivity scanActivity, Map map) {
        running = true;
        multiFormatReader = new com.google.zxing.MultiFormatReader();
        this.activity = activity;
        multiFormatReader.setHints(map);
        this.scanActivity = scanActivity;
	}

	public final void handleMessage(Message message) {
        // Once message 2 sets running to false it stays false, so frames still queued are dropped.
        if (!running)
            return;
        switch (message.what) {
            default:
                break;

            case 1: // '\001'
                byte frameData[] = (byte[]) message.obj;
                int width = message.arg1;
                int height = message.arg2;
                long start = System.currentTimeMillis();
                // Rotates a quarter turn: source pixel (x, y) lands in row x, column height-1-y of
                // an image that is height wide. With width 4 and height 2, (0,0) goes to index 1
                // and (3,1) to index 6. Only the first width*height bytes move; the rest of the
                // array stays zero.
                byte rotatedData[] = new byte[frameData.length];
                int y = 0;
                do {
                    if (y >= height)
                        break;
                    for (int x = 0; x < width; x++)
                        rotatedData[x * height + height - y - 1] = frameData[y * width + x];

                    y++;
                } while (true);
                // Width and height are passed swapped to match the rotated buffer; a null source
                // skips decoding and is reported as a failure.
                com.google.zxing.PlanarYUVLuminanceSource source = com.archermind.zxing.b.e.a().a(rotatedData, height, width);
                com.google.zxing.Result rawResult = null;
                if (source != null) {
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                    try {
                        //多格式转换开始
                        rawResult = multiFormatReader.decodeWithState(binaryBitmap);
                    } catch (com.google.zxing.NotFoundException ndfe) {
                        // 未识别到特征码
                    }
                    finally {
                        // The finally block runs after both a success and a NotFoundException, so
                        // reader state is cleared before the next frame.
                        multiFormatReader.reset();
                    }
                }
                // The handler is null once the activity's onPause has dropped it, and then the
                // outcome is discarded.
                Handler handler = scanActivity.getHandler();
                if (rawResult != null) {
                    long end = System.currentTimeMillis();
                    Log.d(ScannerTwoDimenCodeActivity.tag, (new StringBuilder()).append("Found barcode in ").append(end - start).append(" ms").toString());
                    if (handler != null) {
                        Message successMessage = Message.obtain(handler, 1, rawResult);
                        Bundle bundle = new Bundle();
                        // renderThumbnail yields half the source size in each dimension, so
                        // width/2 serves as both stride and width. For a 480-wide source the
                        // factor is 240/480 = 0.5.
                        int pixels[] = source.renderThumbnail();
                        int thumbnailWidth = source.getWidth() / 2;
                        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, source.getHeight() / 2, android.graphics.Bitmap.Config.ARGB_8888);
                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                        // Stored as quality-50 JPEG bytes, which DecodeHandler decodes back into a
                        // bitmap.
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 50, bytearrayoutputstream);
                        bundle.putByteArray("barcode_bitmap", bytearrayoutputstream.toByteArray());
                        float scaleFactor = (float) thumbnailWidth / (float) source.getWidth();
                        bundle.putFloat("barcode_scaled_factor", scaleFactor);
                        successMessage.setData(bundle);
                        successMessage.sendToTarget();
                    }
                } else if (handler != null) {
                    Message failMessage = Message.obtain(handler, 3);
                    failMessage.sendToTarget();
                }
                break;

            case 2: // '\002'
                running = false;
                Looper.myLooper().quit();
                break;
        }
	}
}
