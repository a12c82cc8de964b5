/*
 * Checks attendance features against a simulated Wi-Fi connection. After log-in, joining the
 * school's BSSID and broadcasting a connectivity change makes the app post a punch card for
 * employee 2001, with that BSSID as its wifiName. The other two tests drive the AttendanceManager
 * bridge service directly. getWiFiInfo answers the page through a javascript callback carrying a
 * token, and getData(token) returns the stored result. startLocation without a fix ends in a
 * failure callback with empty data, and locationFailCallback, called from a separate thread,
 * raises a dialog whose positive button opens the location settings.
 */
package com.garlerel.h5frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.h5frame.attendance.AttendanceManager;
import com.garlerel.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobTest {

    /**
     * The BSSID that both the punch card and the page's Wi-Fi result are expected to carry,
     * compared exactly.
     */
    private static final String SCHOOL_WIFI = "a4:56:02:11:00:01";

    @Test
    public void connectingToTheSchoolsWifiClocksIn() throws Exception {
        Host.logInToMain("13800000001", "123456");
        JSONArray punches = Host.server().table("punchCards");
        // The count before the change lets the test pick out the punch the broadcast causes, not
        // one already stored.
        int before = punches.size();

        joinWifi(SCHOOL_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // punches is the server table read once; waiting on its size works because the new punch
        // is added to that same array.
        Host.waitFor(() -> punches.size() > before, 10000);
        JSONObject punch = punches.getJSONObject(punches.size() - 1);
        assertEquals(2001, punch.getIntValue("employeeId"));
        assertEquals(SCHOOL_WIFI, punch.getString("wifiName"));
    }

    @Test
    public void thePageReadsTheConnectedWifi() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        joinWifi(SCHOOL_WIFI);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        AttendanceManager attendance = (AttendanceManager) H5Jobs.bridge(h5).getService("baiduManager");
        attendance.getWiFiInfo();
        Host.waitFor(() -> H5Jobs.lastUrl(h5).startsWith("javascript:_android_on_wifi_result("), 5000);
        // The regex keeps what sits between the quotes of the callback; for example
        // javascript:_android_on_wifi_result("abc"); gives abc.
        String token = H5Jobs.lastUrl(h5).replaceAll(".*\\(\"(.*)\"\\);", "$1");
        assertTrue(attendance.getData(token).contains(SCHOOL_WIFI));
    }

    @Test
    public void thePageIsToldWhenTheDeviceFindsNoLocation() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        AttendanceManager attendance = (AttendanceManager) H5Jobs.bridge(h5).getService("baiduManager");
        attendance.startLocation();
        // the location service reports every 3 s; after three reports without a fix the page hears of it
        Host.waitFor(() -> {
            Host.pass(1000);
            return H5Jobs.lastUrl(h5).startsWith("javascript:_android_on_location_fail(");
        }, 30000);
        String token = H5Jobs.lastUrl(h5).replaceAll(".*\\(\"(.*)\"\\);", "$1");
        // The failure result's data field is an empty JSON array.
        assertEquals("[]", JSONObject.parseObject(attendance.getData(token)).getString("data"));

        // the page then offers the location settings, asking from its bridge thread
        Thread bridge = new Thread(attendance::locationFailCallback);
        bridge.start();
        bridge.join();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short pass lets the click's start of the settings activity be recorded before it is
        // read.
        Host.pass(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(h5).getNextStartedActivity().getAction());
    }

    /** The device is on a connected Wi-Fi network with the given BSSID. */
    private static void joinWifi(String bssid) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }
}
