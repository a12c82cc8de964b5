package com.garlerel.yxsmarteducationlibrary.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.host.Host;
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

    @org.junit.Before
    @org.junit.After
    public void forgetScreens() throws Exception {
        MainTabs.forgetEarlierScreens();
    }

    @Test
    public void theTabsSwitchAndTheStartChecksForUpdates() throws Exception {
        JSONObject newer = JSONObject.parseObject("{\"appKey\":\"YX_TEACHER_ANDROID\",\"latestVersion\":\"9.9\",\"content\":\"新版本\",\"upgrade\":\"1\"}");
        Host.server().table("appVersions").add(newer);
        try {
            tabsTokenAndUpdate();
        } finally {
            Host.server().table("appVersions").remove(newer);
        }
    }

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

    @Test
    public void withoutTheMessagesTabTheOtherThreeStillSwitch() throws Exception {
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
            AppConfig.isShowMessageTab = true;
        }
    }
}
