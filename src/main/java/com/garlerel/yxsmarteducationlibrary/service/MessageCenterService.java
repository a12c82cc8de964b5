/*
 * Sticky service that keeps two receivers registered while it lives. PushMessageReceiver gets the
 * custom push action and connectivity changes, but only from senders holding the package's
 * RECEIVER_MESSAGE permission. YxPunchCardNetWorkChangeReceiver gets connectivity changes.
 * START_STICKY asks the system to recreate the service after it is killed, and below API 26
 * onDestroy also starts it again.
 */
package com.garlerel.yxsmarteducationlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.garlerel.yuexunoalibrary.receiver.PushMessageReceiver;
import com.garlerel.yuexunoalibrary.receiver.YxPunchCardNetWorkChangeReceiver;

/**
 * newMessage Service
 */

public class MessageCenterService extends Service {
	private static final String MESSAGERECEIVER_ACTION="com.garlerel.push.messageReceiver";
	PushMessageReceiver pushMessageReceiver;
	YxPunchCardNetWorkChangeReceiver netWorkChangeReceiver;
	public MessageCenterService() {
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("create MessageCenterService");
		pushMessageReceiver = new  PushMessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Highest priority, which sets this receiver's order among receivers of ordered
		// broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction(MESSAGERECEIVER_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The broadcaster-permission argument drops broadcasts from senders that lack the
		// package's RECEIVER_MESSAGE permission.
		registerReceiver(pushMessageReceiver, filter,getPackageName() + ".permission.RECEIVER_MESSAGE", null);

		netWorkChangeReceiver=new YxPunchCardNetWorkChangeReceiver();
		IntentFilter changefilter  = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkChangeReceiver, changefilter);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		System.out.println("onStartCommand MessageCenterService");
		return Service.START_STICKY;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy MessageCenterService");
		// Unregisters only receivers that were created, so each one is unregistered at most once
		// here.
		if(pushMessageReceiver!=null) {
			unregisterReceiver(pushMessageReceiver);
		}
		if(netWorkChangeReceiver!=null){
			unregisterReceiver(netWorkChangeReceiver);
		}
		// Self-restart happens only below API 26, where starting a service from the background is
		// not restricted.
		if (android.os.Build.VERSION.SDK_INT<26) {
			startService(new Intent(this,MessageCenterService.class));
		}
	}
}
