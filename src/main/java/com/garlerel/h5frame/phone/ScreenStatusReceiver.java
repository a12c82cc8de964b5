/*
 * Converts screen-off and unlock broadcasts into event-bus events that share the key
 * "event_screen_on". Status 0 means the screen went off and status 1 means the user unlocked.
 * Screen-on is only logged.
 */
package com.garlerel.h5frame.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.utils.YxLog;

public class ScreenStatusReceiver extends BroadcastReceiver
{

	/**
	 * These strings equal Android's Intent.ACTION_SCREEN_ON, ACTION_SCREEN_OFF and
	 * ACTION_USER_PRESENT.
	 */
	String SCREEN_ON = "android.intent.action.SCREEN_ON";
	String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	String USER_PRESENT = "android.intent.action.USER_PRESENT";

	@Override
	public void onReceive(Context context, Intent intent)
	{

		if (SCREEN_ON.equals(intent.getAction()))
		{  // 开屏
			// Screen-on posts nothing; the device may still be locked until USER_PRESENT arrives.
			YxLog.w("ppp", "ppp-屏幕亮了");
		}
		else if (SCREEN_OFF.equals(intent.getAction()))
		{  // 锁屏
			YxLog.w("ppp", "ppp-屏幕暗了");
				Bundle bundle = new Bundle();
				bundle.putString("key_event", "event_screen_on");
				// Subscribers can tell off from unlock only by this status value.
				bundle.putInt("status", 0);
				MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
		}
		else if (USER_PRESENT.equals(intent.getAction()))
		{  // 解锁
				Bundle bundle = new Bundle();
				bundle.putString("key_event", "event_screen_on");
				bundle.putInt("status", 1);
				MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

		}

	}

}
