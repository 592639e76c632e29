/*
 * Keeps at most one InactivityFinisher task alive for the scanner activity. startTask cancels any
 * running task before it starts a new one, and both task methods are synchronized, so concurrent
 * calls cannot leave two tasks running.
 */
package com.huawei.gamesdk.phone.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.AsyncTask;

final class ScanLifecycleManager {

	final ScannerTwoDimenCodeActivity activity;

	final Activity hostActivity;

    private AsyncTask task;

    private final BroadcastReceiver receiver;

    private boolean running;

    public ScanLifecycleManager(ScannerTwoDimenCodeActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        receiver = new ScanReceiver(this, (byte) 0);
        running = false;
        // A task starts as soon as the manager is built.
        startTask();
    }

    //取消任务
    final synchronized void cancelTask() {
        AsyncTask task = this.task;
        if (task != null) {
            // Passing true lets the cancel interrupt the task if it is already running.
            task.cancel(true);
            this.task = null;
        }
    }

    //开始任务
    public final synchronized void startTask() {
        cancelTask();
        task = new InactivityFinisher(this, (byte) 0);
        task.execute(null, null, null);
    }

    //停止任务，实际上就是取消
    public final void stopTask() {
        cancelTask();
    }
}
