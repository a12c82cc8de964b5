/*
 * Drives cloud-drive browsing through the app's own screens against the stub server that Host
 * reaches. Each test logs in, opens the cloud through Cloud.open, and checks both what the screens
 * show and the rows the server holds. Two tests change the server between visits and reopen the
 * cloud from the same main tab: one drops a school drive's row and one swaps the drive-list
 * endpoint. The app must therefore fetch its drives again on each open. Drive rows are looked up
 * by the ids stored locally in MyPlateListDbHelper, which ties the local store to the server's
 * tables.
 */
package com.garlerel.cloudplate;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.AccountSteps;
import com.garlerel.stubserver.StubServer;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActCompanyDetail;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CloudBrowseTest {

    /** Job 1: my drive is created on first use; the school drive's folders open; the shares tab lists what I shared. */
    @Test
    public void browseMyDriveTheSchoolDriveAndTheSharesTab() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        // The drive row appears only once the app has made it, so waiting on the server's pans
        // table shows it was created on first use. The test takes 1001 as the account of this
        // mobile.
        Host.waitFor(() -> Cloud.row("pans", "accountId", 1001) != null, 10000);
        assertEquals(1, Cloud.row("pans", "accountId", 1001).getIntValue("panType"));

        BottomNavigationBar tabs = cloud.findViewById(R.id.bottom_navigation_bar);
        // Tab index 1 is the common-files fragment, as Cloud.tab reads it. Cloud.tap waits for the
        // folder name to show before tapping it.
        tabs.selectTab(1);
        View common = Cloud.tab(cloud, 1);
        Cloud.waitForText(common, "单位共享文件");
        Cloud.tap(common, "教学资料");
        Cloud.waitForText(common, "课程表.txt");

        tabs.selectTab(2);
        View shares = Cloud.tab(cloud, 2);
        // The empty message comes first. The shared file is expected only after 我的分享 is tapped.
        Cloud.waitForText(shares, "当前没有文件哦~");
        Cloud.tap(shares, "我的分享");
        Cloud.waitForText(shares, "课程表.txt");
    }

    /** Job 1 after a switch of school (Mine → switch unit): the school drives are the new school's. */
    @Test
    public void theSchoolDrivesFollowASwitchOfSchool() throws Exception {
        // This account lands on the school picker after log-in, not on the main tabs. So row 0 is
        // chosen before the main screen is taken.
        Host.logIn(Host.startApp(EnvEnum.ENV_DEVELOP), "13800000002", "123456");
        AccountSteps.clickRow(Host.next(ActSelectSchool.class).findViewById(R.id.rv_select_school), 0);
        ActMainTab main = Host.next(ActMainTab.class);
        // The drives are stored once for the first school before the switch. The later check then
        // sees drives fetched again for the new school, not a first fetch.
        Cloud.waitForMyDrive(Cloud.open(main));
        AccountSteps.mineRow(main, R.id.exchange_company_layout);
        // Row 1 of the unit list is the school switched to, and the assertion below expects tenant
        // 12 for it.
        AccountSteps.clickRow(Host.next(ActMyCompany.class).findViewById(R.id.rv_my_company), 1);
        Host.next(ActCompanyDetail.class).findViewById(R.id.tv_exchange_company).performClick();
        Cloud.waitForMyDrive(Cloud.open(Host.next(ActMainTab.class)));
        // Each school drive stored locally must map to a server row of the new tenant. A drive
        // kept from the first school fails here.
        for (long type : new long[]{4, 5, 11}) {
            assertEquals(12, Cloud.row("pans", "panId", MyPlateListDbHelper.getInstance().getMyPanListByType(type).getPanId()).getIntValue("tenantId"));
        }
    }

    /** Job 1: a school drive gone from the server is made again on the next visit, and the app keeps the new one. */
    @Test
    public void aSchoolDriveGoneFromTheServerIsMadeAgain() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        Cloud.waitForMyDrive(Cloud.open(main));
        // Removes the server row of the stored drive of type 11, so the local copy now names an id
        // the server no longer has.
        Host.server().table("pans").remove(Cloud.row("pans", "panId", MyPlateListDbHelper.getInstance().getMyPanListByType(11).getPanId()));
        Cloud.open(main);
        // Passes only once the local drive of type 11 names a panId that the server holds again.
        // That needs a new drive made on the server and stored locally.
        Host.waitFor(() -> MyPlateListDbHelper.getInstance().getMyPanListByType(11) != null
                && Cloud.row("pans", "panId", MyPlateListDbHelper.getInstance().getMyPanListByType(11).getPanId()) != null, 20000);
    }

    /** Job 1: when the drives no longer match and fetching them again fails, the stored ones stay. */
    @Test
    public void aFailedFetchOfTheDrivesKeepsTheStoredOnes() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        Cloud.waitForMyDrive(Cloud.open(main));
        // The stub's current handler is read by reflection so the finally block can put it back,
        // keeping the failing handler from outliving this test.
        Field field = StubServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        StubServer.Endpoint drives = ((Map<String, StubServer.Endpoint>) field.get(Host.server())).get("inquireMyPanListTenant");
        int[] asked = {0};
        // The first call answers with an empty list, which no longer matches the stored drives.
        // Every later call fails with 网络异常. The asked counter counts the calls.
        Host.server().on("inquireMyPanListTenant", call -> {
            if (asked[0]++ == 0) return new JSONArray();
            throw new StubServer.Fail("网络异常");
        });
        try {
            Cloud.open(main);
            // Two calls mean the app saw the mismatch and asked again. The extra 500 ms lets the
            // handling of the failure finish before the stored drive is checked.
            Host.waitFor(() -> asked[0] == 2, 20000);
            Host.pass(500);
            assertNotNull(MyPlateListDbHelper.getInstance().getMyPanListByType(11));
        } finally {
            Host.server().on("inquireMyPanListTenant", drives);
        }
    }
}
