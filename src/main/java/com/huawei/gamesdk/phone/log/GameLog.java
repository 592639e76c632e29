/*
 * Writes SDK log lines under the tag GameSDK, prefixed with the simple class name of the given
 * object. Level 1 goes to verbose, 2 to debug and 3 to error. Level 0 or below returns early, and
 * levels above 3 fall through the switch and print nothing.
 */
package com.huawei.gamesdk.phone.log;

import android.util.Log;

/**
 * 用于输出日志，在PhoneGameSDK内部使用        
 */
public final class GameLog 
{
	/************************************************************************
	//0 no
	//1 v
	//2 debug
	//3 error
	 ************************************************************************/
	
	
	/************************************************************************
	//mark info
	//tag = GameSDK
	//info = className: message 
	 ************************************************************************/
	public static void log(Object object, String message, int level) 
	{
		if (level<=0)
		{
			return;
		}
		// A null object throws NullPointerException. Passing a String logs it with the prefix
		// "String: ".
		String localClass = object.getClass().getSimpleName();
		switch (level)
		{
			case 1:
				Log.v("GameSDK", localClass+": "+message);
				break;
			case 2:
				Log.d("GameSDK", localClass+": "+message);
				break;
			case 3:
				Log.e("GameSDK", localClass+": "+message);
				break;
		}
	}
}
