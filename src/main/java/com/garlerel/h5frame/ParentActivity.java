/*
 * Base activity for the H5 screens. It creates an event Handler in onCreate and registers it with
 * HandlerCenter only between onResume and onPause. It turns the "event_application_update" event
 * into an update dialog. Each permission helper calls checkPermission with a callback that creates
 * a named HandlerCenter event carrying PERMISSION_SUCESS.
 */
package com.garlerel.h5frame;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.appupdate.dto.CheckForUpdateOutput;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.network.NetworkManager;

public abstract class ParentActivity extends BaseActYx {

	/**
	 * Payload of every permission event created by the helpers below.
	 */
	public final static String PERMISSION_SUCESS = "permission_sucess";
	/**
	 * Null until onCreate runs; it is registered with HandlerCenter on resume and removed on
	 * pause.
	 */
	Handler h = null;
	public Handler getEventHandler() {
		return h;
	}

	TextView stateView = null;
	/**
	 * Set when the user cancels an optional update; later optional prompts in this activity
	 * instance are then skipped.
	 */
	boolean updateIgnored = false;
	private static final String TAG = ParentActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		h = new EventHandler(this);
	}

	public void onEvent(String key, String json) {
		try {
			if (key.equals("event_application_update")) {
				// A parse error or a null field is caught below and logged, and then no dialog is
				// shown.
				CheckForUpdateOutput cfu = (CheckForUpdateOutput) JSON.parseObject(json, CheckForUpdateOutput.class);
				// upgrade state 2 means a forced update
				updateDialog(cfu.getDownloadUrl(), (cfu.getUpgrade().intValue() == 2));
			}
		} catch (Exception e) {
			Logger.i(TAG, "handler msg error", e);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unReg in onPause, so h stays registered only while the activity is resumed.
		HandlerCenter.reg(h);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HandlerCenter.unReg(h);
	}

	/**
	 * For a forced update the dialog cannot be cancelled and offers only Update or Exit; an
	 * optional update offers Cancel, and no dialog is built once it has been ignored.
	 */
	private void updateDialog(final String url, final boolean force) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("发现新版本");
		dialog.setTitle("更新提示");
		dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Opens the download URL in an external handler; for a forced update the process
				// then exits.
				NetworkManager.openUrlBySystem(ParentActivity.this, url);

				if (force) {
					finishAll();
				}
			}
		});
		if (force) {
			dialog.setCancelable(false);
			dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishAll();
				}
			});
		}else{
			// Returns before show(), so an ignored optional update is never shown again by this
			// instance.
			if (updateIgnored) {
				return;
			}
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					updateIgnored = true;
					dialog.cancel();
				}
			});
		}
		dialog.show();
	}

	private void finishAll() {
		// Ends the whole process, not only this activity.
		System.exit(0);
	}

	public void getStorage() {
		checkPermission(() -> HandlerCenter.createEvent("event_get_stroage_permission", PERMISSION_SUCESS), Permission.Group.STORAGE);
	}

	public void getCamera() {
		checkPermission(() -> HandlerCenter.createEvent("event_get_camara_permission", PERMISSION_SUCESS), Permission.Group.CAMERA);
	}

//	    getLocation						定位权限		定位
	public void getLoc() {checkPermission(() -> HandlerCenter.createEvent("event_get_location_permission", PERMISSION_SUCESS),
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public void checkRecord() {
	    checkPermission(() -> HandlerCenter.createEvent("event_check_record_permission", PERMISSION_SUCESS), Permission.Group.MICROPHONE);
	}

	public void getWifi() {
	    // getWifi and getWifiList both request the LOCATION group but raise different event names.
	    checkPermission(() -> HandlerCenter.createEvent("event_check_wifi_permission", PERMISSION_SUCESS), Permission.Group.LOCATION);
	}

	public void getWifiList() {
	    checkPermission(() -> HandlerCenter.createEvent("event_check_wifi_list_permission", PERMISSION_SUCESS), Permission.Group.LOCATION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
