/*
 * Checks the tab host: each tab shows only its own fragment, the start runs a daily update check,
 * a device push token is sent to the server, and the tabs still work without the messages tab.
 * Tests change the stub server or static config and restore them in finally, and the process is
 * reset before and after each test.
 */
package com.garlerel.yxsmarteducationlibrary.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.host.Host;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.yxsmarteducationlibrary.main.contact.FragContact;
import com.garlerel.yxsmarteducationlibrary.main.home.FragHomeTemp;
import com.garlerel.yxsmarteducationlibrary.main.message.MessageFragment;
import com.garlerel.yxsmarteducationlibrary.main.mine.FragMime;
import com.garlerel.yxteacher.jj.R;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabHostJobTest {

    /**
     * Runs before and after each test, so every test starts with a fresh process and leaves one
     * behind.
     */
    @org.junit.Before
    @org.junit.After
    public void forgetScreens() throws Exception {
        Host.freshProcess();
    }

    @Test
    public void theTabsSwitchAndTheStartChecksForUpdates() throws Exception {
        // A version entry for this app with a latestVersion of 9.9 and upgrade set, so the start's
        // check finds a newer version.
        JSONObject newer = JSONObject.parseObject("{\"appKey\":\"YX_TEACHER_ANDROID\",\"latestVersion\":\"9.9\",\"content\":\"新版本\",\"upgrade\":\"1\"}");
        Host.server().table("appVersions").add(newer);
        try {
            tabsTokenAndUpdate();
        } finally {
            Host.server().table("appVersions").remove(newer);
        }
    }

    /**
     * Login opens the home tab; each tab click then must leave exactly one visible fragment, which
     * MainTabs.shown asserts, and it must be that tab's.
     */
    private void tabsTokenAndUpdate() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        assertTrue(MainTabs.shown(main) instanceof FragHomeTemp);
        main.findViewById(R.id.message_layout).performClick();
        Host.pass(100);
        assertTrue(MainTabs.shown(main) instanceof MessageFragment);
        main.findViewById(R.id.contact_layout).performClick();
        Host.pass(100);
        assertTrue(MainTabs.shown(main) instanceof FragContact);
        main.findViewById(R.id.my_layout).performClick();
        Host.pass(100);
        assertTrue(MainTabs.shown(main) instanceof FragMime);

        // the daily update check ran: the server has a newer version, the upgrade dialog shows and
        // today is stored so that the check is not repeated today
        MainTabs.waitFor(() -> DateUtil.getNowDateString().equals(SharePreferencesManagers.INSTANCE.getUpgradeTime()));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** A Huawei phone: its maker, and the HMS Core app on it, as the app starts. */
    public static class HuaweiPhone extends com.garlerel.yxsmarteducation.application.YxApplication {
        /**
         * Sets the manufacturer and installs the com.huawei.hwid package before super.onCreate, so
         * the app's start already sees both.
         */
        @Override
        public void onCreate() {
            org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI");
            android.content.pm.PackageInfo hms = new android.content.pm.PackageInfo();
            hms.packageName = "com.huawei.hwid";
            org.robolectric.Shadows.shadowOf(getPackageManager()).installPackage(hms);
            super.onCreate();
        }
    }

    /**
     * Runs with the HuaweiPhone application, so the push channel stored under PushManager.HUA_WEI
     * is the one in use.
     */
    @Test
    @org.robolectric.annotation.Config(application = HuaweiPhone.class)
    public void thePushTokenTheDeviceGotReachesTheServer() throws Exception {
        com.garlerel.stubserver.StubServer server = Host.server();
        Host.logInToMain("13800000001", "123456");
        // Waits until a token for that channel is stored on the device; that token is the deviceId
        // the server record is looked up by.
        MainTabs.waitFor(() -> PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.HUA_WEI) != null);
        String token = PushMessageTokenHelper.getInstance().queryTokenBy(PushManager.HUA_WEI).getToken();
        // 2100 ms is a bit more than one 2 s period, so at least one lookup runs.
        Host.pass(2100); // the tab host looks for the token every 2 s
        MainTabs.waitFor(() -> server.find("pushTokens", "deviceId", token) != null);
        JSONObject sent = server.find("pushTokens", "deviceId", token);
        // The server record must carry account 1001, channel "3" and the platform code
        // YX_TEACHER_MOBILE.
        assertEquals(1001, sent.getIntValue("accountId"));
        assertEquals("3", sent.getString("channel"));
        assertEquals("YX_TEACHER_MOBILE", sent.getString("platformCode"));
    }

    @Test
    public void withoutTheMessagesTabTheOtherThreeStillSwitch() throws Exception {
        // Logs in first; the flag is then turned off and a second main screen is built, so the
        // flag is in effect as that screen sets up its tabs.
        Host.logInToMain("13800000001", "123456");
        AppConfig.isShowMessageTab = false;
        try {
            ActMainTab main = Robolectric.buildActivity(ActMainTab.class).setup().get();
            assertEquals(View.GONE, main.findViewById(R.id.message_layout).getVisibility());
            main.findViewById(R.id.contact_layout).performClick();
            Host.pass(100);
            assertTrue(MainTabs.shown(main) instanceof FragContact);
            main.findViewById(R.id.my_layout).performClick();
            Host.pass(100);
            assertTrue(MainTabs.shown(main) instanceof FragMime);
        } finally {
            // The static flag is restored here so later tests see the messages tab again.
            AppConfig.isShowMessageTab = true;
        }
    }
}
