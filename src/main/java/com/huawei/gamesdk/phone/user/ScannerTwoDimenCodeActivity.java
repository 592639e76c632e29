/*
 * Activity that scans a two-dimensional code from the camera preview and returns the result to its
 * caller. onResume calls initCamera at once when the surface already exists; otherwise it
 * registers SurfaceCallback to call it when the surface is created. initCamera builds the
 * DecodeHandler, which reads playBeep, vibrate, mediaPlayer and lifecycleManager from here.
 * onPause quits and drops that handler and releases the beep player, so each resume rebuilds both.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.archermind.zxing.view.ViewfinderView;
import com.huawei.gamesdk.phone.R;

import java.io.IOException;
import java.util.Vector;

public class ScannerTwoDimenCodeActivity extends Activity {
    static final String tag = ScannerTwoDimenCodeActivity.class.getSimpleName();
    /**
     * Set by SurfaceCallback when the preview surface is created and cleared when it is destroyed;
     * onResume uses it to choose between direct and deferred camera setup.
     */
    boolean hasSurface;
    ScanLifecycleManager lifecycleManager;
    private Context context = this;
    private ViewfinderView viewfinderView;
    private DecodeHandler decodeHandler;
    private Vector decodeFormats;
    private String characterSet;
    MediaPlayer mediaPlayer;
    boolean playBeep;
    boolean vibrate;

    /*
     * 初始化摄像头
     */
    final void initCamera(SurfaceHolder holder) {
        // Either exception returns without a DecodeHandler, so no decoding starts on this resume.
        try {
            com.archermind.zxing.b.e.a().a(holder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // 创建一个handler来对预览结果进行处理
        if (decodeHandler == null) {
            decodeHandler = new DecodeHandler(this, this, decodeFormats, characterSet);
        }
    }

    public final Handler getHandler() {
        // Returns null while paused; FrameDecodeHandler checks for that and drops its result.
        return decodeHandler;
    }

    public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public final void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.a();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scanner_two_dimen_code);
        // 初始化相机
        com.archermind.zxing.b.e.a(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.view_finder);
        hasSurface = false;
        lifecycleManager = new ScanLifecycleManager(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleManager.stopTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting stops the decode thread and clears pending result messages before the handler
        // is dropped.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        // 关闭摄影机
        com.archermind.zxing.b.e.a().b();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置surfaceView
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置回调，等待surfaceCreated（）来初始化camera
            surfaceHolder.addCallback(new SurfaceCallback(this));
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // For handlers built after this point, nulls make DecodeThread fall back to its default
        // formats and set no character set.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new BeepCompletionListener(this));
            // try-with-resources closes the descriptor once the data source is set; on IOException
            // the player is released and nulled, so DecodeHandler skips the beep.
            try (AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep)) {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                mediaPlayer.setVolume(0.1F, 0.1F);
                mediaPlayer.prepare();
            } catch (IOException ioe) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        vibrate = true;
    }
}
