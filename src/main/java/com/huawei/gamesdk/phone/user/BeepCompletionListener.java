/*
 * Rewinds the beep player to its start each time playback completes, so the next start() replays
 * the whole sound.
 */
package com.huawei.gamesdk.phone.user;

import android.media.MediaPlayer;

final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	final ScannerTwoDimenCodeActivity activity;

	BeepCompletionListener(ScannerTwoDimenCodeActivity activity) {
		this.activity = activity;
	}

	public final void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
