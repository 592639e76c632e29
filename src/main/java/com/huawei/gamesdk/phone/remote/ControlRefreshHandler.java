/*
 * Applies the activity's current brightness as the alpha of its touch guide view and redraws it,
 * for any message, whatever its contents.
 */
package com.huawei.gamesdk.phone.remote;

import android.os.Handler;
import android.os.Message;

/** 设置控制面板亮度的handler */

final class ControlRefreshHandler extends Handler 
{
	ControlRefreshHandler(CtrlBaseActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		activity.touchGuideView.setAlpha(activity.brightness);
		activity.touchGuideView.invalidate();
	}
	
	final CtrlBaseActivity activity;
}
