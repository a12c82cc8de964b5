/*
 * Foreground service that shows a floating caller card over other apps when a call rings or an
 * outgoing call is dialled. onCreate registers a PhoneStateListener for call state and a receiver
 * for the outgoing-call broadcast. Both paths pass the number to showEmployeeInfo, which looks up
 * a CurrentUserAccount by mobile number and current tenant and, if one is found, calls showToast
 * to add an overlay window. The fields mWM, view, params, startX and startY are shared by
 * showToast, its drag listener and hideToast. The card is removed when the call state returns to
 * idle or the service is destroyed.
 */
package com.garlerel.yxsmarteducationlibrary.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.db.entity.CurrentUserAccount;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;
import com.garlerel.yxteacher.jj.R;

import org.litepal.crud.DataSupport;

public class ComeCallService extends Service {
	private static final String TAG =ComeCallService.class.getSimpleName();
	private TelephonyManager telephonyManager;
	private MyPhoneStateListener listener;
	private WindowManager mWM;
	/**
	 * Screen size in pixels, read again on each showToast and used to keep the dragged card inside
	 * the screen.
	 */
	private int winWidth;
	private int winHeight;
	private WindowManager.LayoutParams params;
	private View view;
	/**
	 * Raw touch position of the previous event; each move takes its delta from here and then
	 * resets it.
	 */
	private int startX;
	private int startY;
	private OutCallReceiver receiver;
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs in the foreground with notification id 258 while it listens; onDestroy removes the
		// notification with stopForeground(true).
		startForeground(258, NotificationUtil.getServiceNotification(this,"智慧教育","service"));
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		//来电和空闲状态
		listener=new MyPhoneStateListener();
		// Starts call-state callbacks into MyPhoneStateListener; onDestroy stops them by listening
		// again with 0.
		telephonyManager.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);
		/*去电时的广播监听器*/
		receiver=new OutCallReceiver();
		// The dialled number is delivered in this broadcast's result data, which OutCallReceiver
		// reads with getResultData.
		IntentFilter filter=new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(receiver,filter);
	}

	protected void showEmployeeInfo(String incomingNumber) {
		try {
			String username = null;
			String number = null;
			String photo = null;
			// Takes only the first account that matches both the number and the stored tenant id;
			// a number with no match in the local database shows no card.
			CurrentUserAccount c = DataSupport.where("mobile = ? and tenantId = ?", incomingNumber,SharePreferencesManagers.INSTANCE.getTenantId()).findFirst(CurrentUserAccount.class);
			Logger.e(TAG,"c===="+c);
			if (null==c) return;
			username = c.getName();
			number = c.getOrganizationPositionListStr();
			photo = c.getPhotoId();
			String desc = c.getTenantName();
			showToast(photo, username, number, desc);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		// A listen mask of 0 stops the call-state callbacks registered in onCreate.
		telephonyManager.listen(listener,0);
		unregisterReceiver(receiver);
		hideToast();
	}

	/**
	 * Removes the card if one is shown. Clearing view after removal means a later call does not
	 * remove it a second time.
	 */
	private void hideToast() {
		if (mWM!=null && view!=null){
			mWM.removeView(view);
			view=null;
		}
	}

	private void showToast(String photo, String businessName, String jobTitle, String desc) {
		//得到窗体对象
		mWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		//得到屏幕宽高
		winWidth = mWM.getDefaultDisplay().getWidth();
		winHeight = mWM.getDefaultDisplay().getHeight();

		//生成layoutParams
		params = new WindowManager.LayoutParams();
		// Card spans the full screen width and is only as tall as its content.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高
		params.width = WindowManager.LayoutParams.MATCH_PARENT; //宽
		// 不获取焦点、保持亮屏、锁屏时显示
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

		params.format = PixelFormat.TRANSLUCENT; //效果为背景透明
		// API 26 and above require TYPE_APPLICATION_OVERLAY for app overlay windows; older
		// versions use TYPE_SYSTEM_ALERT.
		if (android.os.Build.VERSION.SDK_INT>=26) { //8.0及以上
			params.type= WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type= WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;	//8.0以下
		}
		//设置重心位置
		params.gravity = Gravity.LEFT|Gravity.TOP;
		params.setTitle("Toast");

		//加载自定义的View，也就是你的toast的样式
		hideToast(); //如果已经显示吐司，则先移除
		// The old card is removed before view is reassigned; otherwise the reference would be lost
		// and that window could no longer be removed.
		view = View.inflate(this, R.layout.toast_call_tip, null);

		TextView tv_toast_name=(TextView)view.findViewById(R.id.tv_toast_name);
		TextView tv_toast_job=(TextView)view.findViewById(R.id.tv_toast_job);
		ImageView iv_toast_head=(ImageView)view.findViewById(R.id.iv_toast_head);
		TextView tv_toast_desc=(TextView)view.findViewById(R.id.tv_toast_desc);

							/*设置一些基本信息*/
		if (!TextUtils.isEmpty(businessName)) {
			// Empty values leave the layout's own text or image in place.
			tv_toast_name.setText(businessName);
		}
		if (!TextUtils.isEmpty(jobTitle)) {
			tv_toast_job.setText(jobTitle);
		}
		if (!TextUtils.isEmpty(photo)) {
			ImageLoaderUtil.displayHead(iv_toast_head, RequestConfig.buildHeadImgUrl(photo),360);
			System.out.println("ddddd bitmap!=null");
		}
		if (!TextUtils.isEmpty(desc)) {
			tv_toast_desc.setText(desc);
		}

		// params is new, so x and y start at 0 and, with LEFT|TOP gravity, the card first appears
		// at the top-left corner.
		mWM.addView(view, params);

		/*给图层添加触摸的事件*/
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						startX = (int) event.getRawX();
						startY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						int moveX = (int) event.getRawX();
						int moveY = (int) event.getRawY();
						// Example: down at (100, 200) and move to (130, 190) adds 30 to x and -10
						// to y. The result is clamped to at least 0 and at most the screen size
						// minus the card size, so with a 1080-pixel screen and a full-width card x
						// always stays 0.
						int disX = moveX - startX;
						int disY = moveY - startY;
						params.x += disX;
						params.y += disY;
						if (params.x < 0) params.x = 0;
						if (params.y < 0) params.y = 0;

						if (view!=null) {
							if (params.x > winWidth - view.getWidth())
								params.x = winWidth - view.getWidth();
							if (params.y > winHeight - view.getHeight())
								params.y = winHeight - view.getHeight();
							/*按照这个状态更新图层的位置*/
							mWM.updateViewLayout(view, params);
							// Resetting the start point makes each move add only the distance
							// since the previous event.
							startX = (int) event.getRawX();
							startY = (int) event.getRawY();
							break;
						}
					case MotionEvent.ACTION_UP:
						break;
				}
				/*将事件处理*/
				return true;
			}
		});
	}

	@Override
	@androidx.annotation.Nullable
	public IBinder onBind(final Intent intent) {
		// Not bindable; the service is used only by starting it.
		return null;
	}


	class OutCallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			//得到拨打的电话号码
			String number=getResultData();
			showEmployeeInfo(number);
		}
	}


	/*电话状态监听*/
	class MyPhoneStateListener extends PhoneStateListener{
		/*state 电话状态； 参数 incomingNumber  (呼叫的)来电号码*/
		@Override
		public void onCallStateChanged(final int state, final String incomingNumber) {
			switch(state){
				// Idle after a call removes the card; other states such as off-hook leave it shown
				// until idle.
				case TelephonyManager.CALL_STATE_IDLE: //空闲状态
					hideToast(); //如果已经显示吐司，则移除
					break;
				case TelephonyManager.CALL_STATE_RINGING://响铃状态
					/*在响铃状态下根据来电号码，显示吐司*/
					showEmployeeInfo(incomingNumber);
					break;
			}
		}
	}
}
