/*
 * Automatically punches attendance over Wi-Fi when a push message asks for it. The push is checked
 * on a background thread, and then getPunchTime asks the server for today's schedule. A non-empty
 * schedule is saved as raw JSON under the current employee id, and the fetch date goes into shared
 * preferences. On every successful response, recordWifiInfo reads the stored schedule back. For
 * each entry whose punch window contains the current time, it sends a punch request carrying the
 * connected access point's BSSID. The singleton itself keeps no fields; all shared state sits in
 * preferences and the database.
 */
package com.garlerel.h5frame.attendance;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.ArrangeDaily;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

import java.util.List;

public class SAManager {
	private static final String TAG=SAManager.class.getSimpleName();
	private SAManager(){};
	private static  SAManager saManger;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SAManager getSaMangerInstant(){
		if (saManger==null) {
			saManger=new SAManager();
		}
		return saManger;
	}
	/**接受到有考勤提醒*/
	public void  receiverMessageHasPunchTime( final Context context,final PushMessage pushMessage){
		BackgroundThreadPool.runShortTask(new Runnable() {
			@Override
			public void run() {
				// Only pushes from the teacher attendance module go further; any other module is
				// logged and dropped.
				if (!pushMessage.getModuleName().equals("YX_TEACHERATTENDANCE_APP")) {
					Logger.d(TAG, "noappkey");
					return;
				}
				JSONObject object = JsonUtil.getObject(pushMessage.getData2());
				// The push's data2 must parse as JSON and hold punchCardAlarm equal to the string
				// "1"; otherwise nothing is fetched.
				if (object!=null&&object.containsKey("punchCardAlarm")) {
					if (!object.get("punchCardAlarm").equals("1")) {
						Logger.d(TAG, "YX_ATTENDANCE_ALARM");
						return;
					}
					// Passing isPush as true skips the preference read at the start of
					// getPunchTime.
					getPunchTime(context.getApplicationContext(),true);
				}else {
					Logger.d(TAG, "noappkey");
					return;
				}
			}
		});
	}
	public void getPunchTime(final Context applicationContext,boolean isPush) {
		// The same PATTERN_1 date string is both the server query and the value saved as the last
		// fetch date.
		final String date=DateUtil.getTodayTime(DateUtil.PATTERN_1);
		if(isPush==false){
			SharePreferencesManagers.INSTANCE.getPunchCardTime();
		}
		RequestHttp.inquireArrangeCycleDayActionTentant(date, new RequestStringCallback(){
			@Override
			public void onFailed(RequestStringResult result, int code) {
				Logger.e(TAG, "inquireArrangeCycleDayActionTentant inquireFailed"+result);
			}
			@Override
			public void onSuccess(RequestStringResult result, int code) {
				Logger.e(TAG, "inquireArrangeCycleDayActionTentant +onSuccess"+result.datas);
				List<ArrangeDailyResult> arrangeDayliResults=parseArrangeDaily(result.datas);
				// The raw response string, not the parsed list, is stored under the employee id
				// that recordWifiInfo uses to load it, so it is parsed again there.
				if (arrangeDayliResults.size()>0) {
					ArrangeDaily arrangeDaily=new ArrangeDaily();
					arrangeDaily.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
					arrangeDaily.setArrange(result.datas);
					YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(arrangeDaily);
					//存储上一次获取考勤数据的日期
					SharePreferencesManagers.INSTANCE.setPunchCardTime(date);
				}
				// Runs even when today's schedule came back empty; recordWifiInfo then works from
				// whatever schedule was stored earlier for this employee.
				recordWifiInfo(applicationContext);
			}
		});
	}
	public void recordWifiInfo(Context context){
		Logger.e(TAG,"recordWifiInfo");
		//获取当前用户考勤记录
		ArrangeDaily arrangeDaily=YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new ArrangeDaily(),SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
		// With no stored schedule, or an empty one below, the saved fetch date is cleared and no
		// punch is attempted.
		if (arrangeDaily==null) {
			Logger.d(TAG,"noarrange");
			Logger.e(TAG,"arrangeDaily null");
			SharePreferencesManagers.INSTANCE.setPunchCardTime("");
			return;
		}
		// 考勤数据解析
		List<ArrangeDailyResult> arrangeDayliListResults=parseArrangeDaily(arrangeDaily.getArrange());
		if (arrangeDayliListResults.size()<=0) {
			Logger.d(TAG,"noarrange");
			Logger.e(TAG,"arrangeDayliListResults noarrange");
			SharePreferencesManagers.INSTANCE.setPunchCardTime("");
			return;
		}
		// The device must be on a Wi-Fi connection that is also connected, because the punch is
		// tied to the access point's BSSID.
		if (!NetWorkUtils.isWifi(context.getApplicationContext())||!NetWorkUtils.isConnected(context.getApplicationContext())) {
			Logger.d(TAG, "unwifi");
			return;
		}
		WifiManager wifiManager=(WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo=wifiManager.getConnectionInfo();
		if (wifiInfo==null) {
			Logger.e(TAG, "unwifi");
			return;
		}
		// Times are compared with String.compareTo, so this value and the schedule's time strings
		// must share one fixed-width format for text order to match time order.
		String  date=DateUtil.getTodayTime(DateUtil.PATTERN_3);
		for (ArrangeDailyResult arrangeDailyResult : arrangeDayliListResults) {
			Logger.e(TAG,"arrangeDailyResult："+arrangeDailyResult.getCanPunchCardDt()+"&"+arrangeDailyResult.getShouldPunchCardDt());
			// Entries with no start time, or with tadType 2 (logged as off-work time), are
			// skipped.
			if (StringUtils.isEmpty(arrangeDailyResult.getCanPunchCardDt())||arrangeDailyResult.getTadType()==2) {
				Logger.e(TAG, "下班时间");
				continue;
			}
			Logger.e(TAG, "start date="+date+"       getCanPunchCardDt="+arrangeDailyResult.getCanPunchCardDt()+"      getShouldPunchCardDt="+arrangeDailyResult.getShouldPunchCardDt()+"    getTadType"+arrangeDailyResult.getTadType());
			// A punch is sent only if the current time lies inside the inclusive range from
			// can-punch time to should-punch time, and only for tadType 1 with tadModeType 0.
			// Every matching entry sends its own request.
			if(date.compareTo(arrangeDailyResult.getCanPunchCardDt())>=0&&date.compareTo(arrangeDailyResult.getShouldPunchCardDt())<=0&&arrangeDailyResult.getTadType()==1&&arrangeDailyResult.getTadModeType()==0){
				Logger.e(TAG, "发起打卡请求");
				//用当前wifi的BSSID发起考勤申请
				RequestHttp.punchCardWifiActionTenantForApp("", wifiInfo.getBSSID(), new RequestStringCallback(){
					@Override
					public void onFailed(RequestStringResult result, int code) {
						Logger.e(TAG, "failed:" + result.message);
					}
					@Override
					public void onSuccess(RequestStringResult result, int code) {
						Logger.e(TAG, "success");
					}
				});
			}else {
				Logger.e(TAG, "end date="+date+"       getCanPunchCardDt="+arrangeDailyResult.getCanPunchCardDt()+"     getShouldPunchCardDt="+arrangeDailyResult.getShouldPunchCardDt()+"     getTadType"+arrangeDailyResult.getTadType());
			}
		}
	}
	/**
	 * Callers call size() on the result directly, so they rely on JsonUtil.getList returning a
	 * list for their input.
	 */
	public List<ArrangeDailyResult> parseArrangeDaily(String arrangeDaily){
		List<ArrangeDailyResult> list=JsonUtil.getList(arrangeDaily,ArrangeDailyResult.class);
		return list;
	}
}
