/*
 * Exposes location, Wi-Fi and settings actions to a WebView page as a JavaScript bridge service
 * named "baiduManager". Results go back to the page asynchronously: each is wrapped in a
 * ResultDataDto under a random token, added to the DataPool, and announced by calling a page
 * function with that token, after which the page calls getData with the token to fetch the JSON.
 * Permission outcomes arrive through onEvent keys, which start the location service or build the
 * Wi-Fi results. Location fixes come from the shared application locationService through
 * mListener, which reports the first usable fix and gives up after three callbacks. Every bridge
 * method reads the config stored by init.
 */
package com.garlerel.h5frame.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AttendanceManager extends DataPool<ResultDataDto> implements NativeService {

    private static final String TAG = "AttendanceManager";

    /**
     * Counts listener callbacks since the last usable fix or the last give-up; it is reset to 0 in
     * both cases, so it stays between 0 and 2 between callbacks.
     */
    int locCount = 0;

    /**
     * Built in init with this manager and returned by getActivityResultHandler.
     */
    AttendanceResultHandler attendanceResultHandler = null;
    Config config = null;

    @JavascriptInterface
    public void changeWifi() {
        // Any failure to open the system Wi-Fi settings is caught and printed, so the JavaScript
        // call itself never throws.
        try {
            System.out.print("dddddddddddddddddddddddddddddddddddddddddddchangeWifi");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            config.getCtx().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startLocation() {
        // Unregisters before registering, so each call starts from a fresh registration of
        // mListener and then resets the service option.
        YxOaApplication.locationService.unregisterListener(mListener);
        YxOaApplication.locationService.registerListener(mListener);
        YxOaApplication.locationService.setLocationOption(YxOaApplication.locationService.getOption());

        // getLoc is called only when the context is a ParentActivity; for other contexts the
        // listener is registered and nothing else happens here.
        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) config.getCtx()).getLoc();
        }
    }

    /**
     * 获取wifi信息
     */
    @JavascriptInterface
    public void getWiFiInfo() {
        // When GPS is off, checkIsProviderEnabled has already told the page, so nothing further is
        // done.
        if (!checkIsProviderEnabled()) {
            return;
        }
        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) config.getCtx()).checkPermission(new BaseActYx.PermissionListener() {
                @Override
                public void onSuccess() {
                    // This key matches the onEvent branch that builds the connected Wi-Fi result.
                    HandlerCenter.createEvent("event_check_wifi_permission", "permission_sucess");
                }

                @Override
                public void onFail() {
                    // The failure callback is run on the UI thread because WebView calls must be
                    // made there.
                    config.getCtx().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            config.getWebView().loadUrl("javascript:_android_get_loaction_fail();");
                        }
                    });

                }
            }, Permission.Group.LOCATION);
        }
    }

    /**
     * 获取扫描到的wifi列表
     */
    @JavascriptInterface
    public void getWifiList() {
        // The same GPS gate as getWiFiInfo applies before the scan list is requested.
        if (!checkIsProviderEnabled()) {
            return;
        }
        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) config.getCtx()).getWifiList();
        }
    }

    /**
     * 检测GPS定位服务是否开启，未开启时回调网页通知
     * Open GPS callback interface if the GPS is disabled.
     */
    private boolean checkIsProviderEnabled() {
        // A missing LocationManager counts as enabled so callers go ahead; only the GPS provider
        // is checked, so network-only location counts as off.
        LocationManager locationManager = (LocationManager) config.getCtx().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return true;
        }
        boolean isOPen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isOPen) {
            config.getCtx().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the page callback when there is no WebView or the activity is
                    // finishing.
                    if (config.getWebView() != null && !config.getCtx().isFinishing()) {
                        try {
                            config.getWebView().loadUrl("javascript:_android_no_open_gps_callback();");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return isOPen;
    }

    private void getWifiResult() {
        // A fresh random token ties this pool entry to the page callback below.
        final String token = UUID.randomUUID().toString();
        List<HashMap<String, Object>> list = new ArrayList<>(1);
        // The list always holds exactly one element: a map with SSID and BSSID when on connected
        // Wi-Fi with info, otherwise null, so the page gets a one-element array whose only item
        // may be null.
        if (NetWorkUtils.isWifi(config.getCtx()) && NetWorkUtils.isConnected(config.getCtx())) {
            WifiManager wifiManager = (WifiManager) config.getCtx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                HashMap<String, Object> hashMap = new HashMap<>(3);
                hashMap.put("SSID", wifiInfo.getSSID());//名字
                hashMap.put("BSSID", wifiInfo.getBSSID());//媒体地址
                list.add(hashMap);
            } else {
                list.add(null);
            }
        } else {
            list.add(null);
        }
        ResultDataDto resultDataDto = new ResultDataDto();
        resultDataDto.setToken(token);
        resultDataDto.setData(list);

        // The result is pooled before the page is notified, so getData can find it when the page
        // reacts.
        addToPool(resultDataDto);
        config.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (config.getWebView() != null && !config.getCtx().isFinishing()) {
                    try {
                        config.getWebView().loadUrl("javascript:_android_on_wifi_result(\"" + token + "\");");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String getData(String token) {
        // Returns an empty string when popData yields nothing for the token, otherwise the whole
        // ResultDataDto as JSON.
        Logger.e(TAG, "getData:token:" + token);
        ResultDataDto data = popData(token);
        if (data == null) {
            return "";
        }
        Logger.e(TAG, "getData: " + JSON.toJSONString(data));
        return JSON.toJSONString(data);
    }

    @JavascriptInterface
    public void locationFailCallback() {
        // The dialog is built on the UI thread; "确定" opens location settings and the negative
        // button, having no listener, only dismisses.
        config.getCtx().runOnUiThread(() -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(config.getCtx());
            dialog.setTitle("提示").setMessage("系统检测到未开启GPS定位服务,可能导致某些功能无法使用")
                    .setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", (di, i) -> {
                startLocationSetting();
            });
            dialog.show();
        });
    }

    @JavascriptInterface
    public void locationService() {
        startLocationSetting();
    }

    @JavascriptInterface
    public void startLocationSetting() {
        // Opens the system location source settings screen from the config context.
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        config.getCtx().startActivity(settingsIntent);
    }

    @Override
    public String getName() {
        return "baiduManager";
    }

    @Override
    public void init(Config config) {
        // Stores the config used by every other method, then builds the result handler with this
        // manager.
        this.config = config;

        this.attendanceResultHandler = new AttendanceResultHandler(config, this);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        return Arrays.asList(attendanceResultHandler);
    }

    @Override
    public void onFinish(Config config) {
        // Only detaches mListener; it does not stop the location service.
        YxOaApplication.locationService.unregisterListener(mListener);
    }

    @Override
    public void onEvent(String key, String value) {
        try {
            // A granted location permission starts the service; any other value reports failure at
            // once through locResult(null).
            if (key.equals("event_get_location_permission")) {
                if (value != null && value.length() > 0 && value.equals("permission_sucess")) {
                    YxOaApplication.locationService.start();
                } else {
                    locResult(null);
                }
            } else if (key.equals("event_check_wifi_permission")) {
                // Both Wi-Fi keys come from the permission callbacks, and exceptions from any
                // branch are swallowed.
                getWifiResult();
            } else if (key.equals("event_check_wifi_list_permission")) {
                getWifiListResult();
            }
        } catch (Exception e) {
        }
    }

    private void getWifiListResult() {
        // Unlike getWifiResult, the list here is empty when not on connected Wi-Fi or when the
        // scan returns null, and otherwise holds one map per scan result.
        final String token = UUID.randomUUID().toString();
        ResultDataDto resultDataDto = new ResultDataDto();
        resultDataDto.setToken(token);
        List<HashMap<String, Object>> tempList = new ArrayList<>(1);
        if (NetWorkUtils.isWifi(config.getCtx()) && NetWorkUtils.isConnected(config.getCtx())) {
            WifiManager wifiManager = (WifiManager) config.getCtx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanWifiList = wifiManager.getScanResults();
            if (scanWifiList != null) {
                for (ScanResult result : scanWifiList) {
                    HashMap<String, Object> map = new HashMap<>(3);
                    map.put("SSID", result.SSID);
                    map.put("BSSID", result.BSSID);
                    tempList.add(map);
                }
            }
        }
        resultDataDto.setData(tempList);
        addToPool(resultDataDto);
        config.getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (config.getWebView() != null && !config.getCtx().isFinishing()) {
                    try {
                        // The page is told through its own Wi-Fi list callback name, with the
                        // token used to fetch this pooled result.
                        config.getWebView().loadUrl("javascript:_android_on_wifiList_result(\"" + token + "\");");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * 获取连接wifi的 mac地址
     * Get for the connected to the wifi mac address
     */
    public static String macAddress() throws SocketException {
        // Returns the address of the interface named "wlan0", or null when none has a hardware
        // address.
        String macAddress = null;
        NetworkInterface networkInterface = null;
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
            networkInterface = en.nextElement();
            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null || addr.length == 0) {
                continue;
            }
            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
                // Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
                // is removed: bytes 0x02, 0xAB give "02:AB".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            String mac = buf.toString();
            if (networkInterface.getName().equals("wlan0")) {
                macAddress = mac;
            }
        }
        return macAddress;
    }

    /**
     * Runs on the caller's thread: onEvent calls it directly, while mListener posts it to the UI
     * thread.
     */
    private void locResult(LocDto locDto) {
        final String token = UUID.randomUUID().toString();
        // Stays empty for a null locDto, which later selects the failure callback.
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(1);
        if (locDto != null) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>(3);
            hashMap.put("longitude", locDto.getLongitude());
            hashMap.put("latitude", locDto.getLatitude());
            hashMap.put("userLocation", locDto.getLocation());
            list.add(hashMap);
        }

        ResultDataDto resultDataDto = new ResultDataDto();
        resultDataDto.setToken(token);
        resultDataDto.setData(list);

        addToPool(resultDataDto);
        if (config.getWebView() != null && !config.getCtx().isFinishing()) {
            try {
                // A filled list sends the result callback and an empty one the fail callback, and
                // if loading throws, the fail callback is sent with the same token.
                if (list.size() > 0) {
                    config.getWebView().loadUrl("javascript:_android_on_location_result(\"" + token + "\");");
                } else {
                    config.getWebView().loadUrl("javascript:_android_on_location_fail(\"" + token + "\");");
                }
            } catch (Exception e) {
                e.printStackTrace();
                config.getWebView().loadUrl("javascript:_android_on_location_fail(\"" + token + "\");");
            }
        }
    }

     /*
     *
     * 百度地图
     *
     * */

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Records whether this callback produced a usable fix, which decides whether the
            // give-up branch reports failure.
            boolean flag = false;
            // Counted for every callback, including null locations and failed types.
            locCount++;
            if (bdLocation != null) {
                // These three numeric types are only logged; any other unlisted type also leaves
                // flag false.
                if (bdLocation.getLocType() == 167) {
                    Logger.d(TAG, "服务端网络定位失败, 请重试");
                } else if (bdLocation.getLocType() == 63) {
                    Logger.d(TAG, "网络不同导致定位失败，请检查网络是否通畅");
                } else if (bdLocation.getLocType() == 62) {
                    Logger.d(TAG, "无法定位，请重试");
                } else if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                        || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                        || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    flag = true;
                    // A usable fix resets the counter, so the three-callback limit is skipped for
                    // this callback.
                    locCount = 0;

                    final LocDto locDto = new LocDto();
                    locDto.setLatitude(String.valueOf(bdLocation.getLatitude()));
                    locDto.setLongitude(String.valueOf(bdLocation.getLongitude()));

                    Poi poi = null;
                    if (bdLocation.getPoiList() != null && !bdLocation.getPoiList().isEmpty()) {
                        for (int i = 0; i < bdLocation.getPoiList().size(); ++i) {
                            Poi p = bdLocation.getPoiList().get(i);
                            Logger.d(TAG, "loc poi>>>>>>>>>>>" + p.getName() + ":" + p.getRank());
                            // Picks the POI with the lowest rank, and ties keep the earlier one:
                            // ranks 3, 1, 1 select the second POI.
                            if (poi == null || p.getRank() < poi.getRank()) {
                                poi = p;
                            }
                        }
                    }
                    if (poi != null) {
                        locDto.setLocation(poi.getName());
                    } else {
                        // Without any POI, the full address string becomes the reported location.
                        locDto.setLocation(bdLocation.getAddrStr());
                    }

                    // City, district and location name are joined with no separator and stored as
                    // the last location.
                    SharePreferencesManagers.INSTANCE.setLastLocation(bdLocation.getAddress().city + bdLocation.getAddress().district + locDto.getLocation());

                    Logger.d(TAG, locDto.toString());
                    // The result is delivered and the service stopped on the UI thread, after the
                    // first usable fix.
                    config.getCtx().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locResult(locDto);
                            YxOaApplication.locationService.stop();
                        }
                    });
                }
            }

            // Two failed callbacks leave locCount at 2; the third raises it to 3, stops the
            // service and sends locResult(null) to the page.
            if (locCount >= 3) {
                locCount = 0;
                YxOaApplication.locationService.stop();
                if (!flag) {
                    config.getCtx().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locResult(null);
                        }
                    });
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };


    /**
     * Holds one fix for locResult, with latitude and longitude stored as the string form of the
     * SDK's double values.
     */
    public class LocDto {
        private String longitude;
        private String latitude;
        private String location;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return "LocDto{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", location='" + location + '\'' +
                    '}';
        }
    }

    /**
     * Holds a Wi-Fi network's SSID and BSSID as plain strings.
     */
    class MyWifiInfo {
        String SSID;
        String BSSID;

        public String getBSSID() {
            return BSSID;
        }

        public void setBSSID(String BSSID) {
            this.BSSID = BSSID;
        }

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }
    }

}
