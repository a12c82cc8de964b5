/*
 * Covers sharing from the cloud drive's bottom tabs. The first test works on tab 1, the shared
 * files: it shares 课程表.txt by a WeChat link and to a colleague. It then opens 我的分享 on tab 2,
 * deletes the colleague share and checks that the server keeps the other share. The second test
 * logs in as an account with two schools, picks the first school and deletes a share it received
 * on tab 2. The server then marks the receiver side deleted while the sharer id stays unchanged.
 */
package com.garlerel.cloudplate;

import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.AccountSteps;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CloudShareTest {

    /** Job 5: a share link, a share to a colleague picked in the app, both listed under 我的分享, then deleted. */
    @Test
    public void shareByLinkAndToAColleagueThenDeleteTheShare() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        BottomNavigationBar tabs = cloud.findViewById(R.id.bottom_navigation_bar);
        tabs.selectTab(1);
        View common = Cloud.tab(cloud, 1);
        Cloud.tap(common, "教学资料");

        Cloud.tapInRow(common, "课程表.txt", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "分享");
        Cloud.dialog().findViewById(R.id.wechat).performClick();
        // The link is created on the server; waiting on its row, rather than on a screen change,
        // confirms that the WeChat button made the request.
        Host.waitFor(() -> Cloud.row("shareLinks", "fileId", 2) != null, 10000);

        Cloud.shareToColleague(cloud, common, 1004, "陈主任");

        tabs.selectTab(2);
        View shares = Cloud.tab(cloud, 2);
        Cloud.tap(shares, "我的分享");
        Cloud.waitForText(shares, "课程表.txt");
        // The share id is read before deleting, because after deletion its row can no longer be
        // found by receiver.
        Object shareId = Cloud.row("shares", "receiverId", 1004).get("shareId");
        Cloud.tapInRow(shares, "课程表.txt", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "删除");
        Cloud.dialog().findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Cloud.row("shares", "shareId", shareId) == null, 10000);
        // shareId 1 is a share that exists before this test, the one the second test receives; it
        // must survive, which shows that only the chosen share was removed.
        assertNotNull(Cloud.row("shares", "shareId", 1));
        assertNull(Cloud.row("shares", "shareId", shareId));
    }

    /** Job 5: the teacher of two schools takes a share made to him off his shares tab; the sharer's own record stays. */
    @Test
    public void deleteAShareMadeToMe() throws Exception {
        Host.logIn(Host.startApp(EnvEnum.ENV_DEVELOP), "13800000002", "123456");
        AccountSteps.clickRow(Host.next(ActSelectSchool.class).findViewById(R.id.rv_select_school), 0);
        CloudMainActivity cloud = Cloud.open(Host.next(ActMainTab.class));
        ((BottomNavigationBar) cloud.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        View shares = Cloud.tab(cloud, 2);
        Cloud.tapInRow(shares, "课程表.txt", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "删除");
        Cloud.dialog().findViewById(R.id.btn_ok).performClick();
        // A receiver's deletion only sets receiverDeleted on the share row; the row itself stays,
        // which the final sharerId check relies on.
        Host.waitFor(() -> Cloud.row("shares", "shareId", 1).getBooleanValue("receiverDeleted"), 20000);
        Cloud.waitForText(shares, "当前没有文件哦~");
        assertEquals(1001L, Cloud.row("shares", "shareId", 1).getLongValue("sharerId"));
    }
}
