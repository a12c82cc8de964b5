package com.garlerel.cloudplate;

import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CloudBrowseTest {

    /** Job 1: my drive is created on first use; the school drive's folders open; the shares tab lists what I shared. */
    @Test
    public void browseMyDriveTheSchoolDriveAndTheSharesTab() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        Host.waitFor(() -> Cloud.row("pans", "accountId", 1001) != null, 10000);
        assertEquals(1, Cloud.row("pans", "accountId", 1001).getIntValue("panType"));

        BottomNavigationBar tabs = cloud.findViewById(R.id.bottom_navigation_bar);
        tabs.selectTab(1);
        View common = Cloud.tab(cloud, 1);
        Cloud.waitForText(common, "单位共享文件");
        Cloud.tap(common, "教学资料");
        Cloud.waitForText(common, "课程表.txt");

        tabs.selectTab(2);
        View shares = Cloud.tab(cloud, 2);
        Cloud.waitForText(shares, "当前没有文件哦~");
        Cloud.tap(shares, "我的分享");
        Cloud.waitForText(shares, "课程表.txt");
    }
}
