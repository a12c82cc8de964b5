/*
 * Checks the home tab's app grid: its layout, counts and dots, how each app opens, that tab
 * switches and refreshes leave it whole, and the editing of "my apps". Waiting, cell lookup and
 * started-activity checks go through MainTabs. H5 apps are clicked only after they have settled
 * and have a module title, meaning their bundle was installed from the server. The edit test
 * changes the server's shared "commonApps" table and restores it afterwards. mine() reads the
 * saved list straight from that table.
 */
package com.garlerel.yxsmarteducationlibrary.main;

import android.view.View;



import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.home.FragHomeTemp;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeAppsJobTest {

    /**
     * The fresh process runs both before and after each test, so every test starts clean and
     * leaves no screens for the next class.
     */
    @org.junit.Before
    @org.junit.After
    public void forgetScreens() throws Exception {
        Host.freshProcess();
    }

    /**
     * The expected grid, top to bottom, as MainTabs.gridNames lists it. The bracketed entries head
     * each group.
     */
    private static final List<String> GRID = Arrays.asList("[我的应用]", "云盘", "班级通知", "待办中心",
            "[教学应用]", "作业", "[办公应用]", "祝福", "新闻");

    @Test
    public void theSchoolsAppsShowWithTheirCountsAndOpen() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        MainTabs.waitFor(() -> MainTabs.gridNames(main).equals(GRID));
        // to-do apps show their count, message apps a dot for unread messages
        MainTabs.waitFor(() -> "2".equals(MainTabs.text(MainTabs.cell(main, "YX_TODOCENTER_APP"), R.id.unread_count_txt)));
        assertEquals(View.VISIBLE, MainTabs.cell(main, "YX_TODOCENTER_APP").findViewById(R.id.unread_count_txt).getVisibility());
        assertEquals("1", MainTabs.text(MainTabs.cell(main, "YX_WISDOM-TEACHER_HOMEWORK_APP"), R.id.unread_count_txt));
        assertEquals(View.VISIBLE, MainTabs.cell(main, "YX_WISDOM-TEACHER_CLASSNOTICE_APP").findViewById(R.id.todo).getVisibility());
        assertEquals(View.GONE, MainTabs.cell(main, "YX_NEWS_APP").findViewById(R.id.todo).getVisibility());

        // Earlier starts are cleared so that MainTabs.started sees only what this click starts.
        MainTabs.clearStarted();
        MainTabs.cell(main, "YX_DISK_APP").performClick();
        MainTabs.started(CloudMainActivity.class);

        // an H5 app opens once its bundle is installed from the server
        for (String appKey : new String[]{"YX_WISDOM-TEACHER_CLASSNOTICE_APP", "YX_NEWS_APP", "YX_TODOCENTER_APP"}) {
            // An H5 app is clicked only once MainTabs reports its cell settled and its module
            // title is non-empty. Clicking earlier would not open the H5 page.
            MainTabs.waitFor(() -> MainTabs.settled(main, appKey)
                    && !com.garlerel.baseframe.utils.StringUtils.isEmpty(com.garlerel.yxsmarteducationlibrary.utils.CommonUtils.moduleMessageTitle(appKey)));
            MainTabs.cell(main, appKey).performClick();
            Host.pass(100);
            // The H5 page is told which app to show by the "package" extra, which must be the app
            // key.
            assertEquals(appKey, MainTabs.started(com.garlerel.h5frame.H5Activity.class).getStringExtra("package"));
        }
    }

    @Test
    public void backOnTheHomeTabAndAfterAPullTheGridStaysWhole() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        MainTabs.waitFor(() -> MainTabs.gridNames(main).equals(GRID));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // Three rounds of leaving the tab, coming back and pulling to refresh check that repeated
        // rebuilds neither duplicate nor drop rows, nor lose the count.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.message_layout).performClick();
            Host.pass(100);
            main.findViewById(R.id.app_layout).performClick();
            MainTabs.pull(swipe);
            MainTabs.waitFor(() -> !swipe.isRefreshing());
            assertEquals(GRID, MainTabs.gridNames(main));
            assertEquals("2", MainTabs.text(MainTabs.cell(main, "YX_TODOCENTER_APP"), R.id.unread_count_txt));
        }
    }

    @Test
    public void editMyAppsAddsRemovesKeepsTwoSavesAndCancels() throws Exception {
        JSONArray common = Host.server().table("commonApps");
        // The table is copied before the test edits it, and the finally block restores it so later
        // tests see the original "my apps".
        List<Object> before = new ArrayList<>(common);
        try {
            ActMainTab main = Host.logInToMain("13800000001", "123456");
            MainTabs.waitFor(() -> MainTabs.gridNames(main).equals(GRID));
            View home = MainTabs.fragment(main, FragHomeTemp.class).getView();

            // A long click puts the grid into edit mode, which shows each cell's app_edit button.
            MainTabs.cell(main, "YX_DISK_APP").performLongClick();
            assertEquals(View.VISIBLE, MainTabs.cell(main, "YX_DISK_APP").findViewById(R.id.app_edit).getVisibility());
            // In edit mode app_edit removes an app that is in "my apps" and adds one that isn't.
            // Here the class notice app is removed and homework is added.
            MainTabs.cell(main, "YX_WISDOM-TEACHER_CLASSNOTICE_APP").findViewById(R.id.app_edit).performClick();
            MainTabs.cell(main, "YX_WISDOM-TEACHER_HOMEWORK_APP").findViewById(R.id.app_edit).performClick();
            // The right title button saves. Edit mode stays on until the server has accepted the
            // list.
            home.findViewById(R.id.base_title_right).performClick();
            // the edit mode ends when the server has taken the new list
            MainTabs.waitFor(() -> !((com.garlerel.yxsmarteducationlibrary.main.home.HomeAdapter) MainTabs.grid(main).getAdapter()).isEdit());
            assertEquals(Arrays.asList("[我的应用]", "云盘", "待办中心", "作业"), MainTabs.gridNames(main).subList(0, 4));
            // The server keeps the list with descending sort codes, so the first app has the
            // highest code: 2, 1, 0.
            assertEquals(Arrays.asList("YX_DISK_APP:2", "YX_TODOCENTER_APP:1", "YX_WISDOM-TEACHER_HOMEWORK_APP:0"), mine());

            // the last app stays (the empty add-slot counts as one of "my apps" while editing);
            // cancelling restores the saved ones
            MainTabs.cell(main, "YX_DISK_APP").performLongClick();
            MainTabs.cell(main, "YX_WISDOM-TEACHER_HOMEWORK_APP").findViewById(R.id.app_edit).performClick();
            MainTabs.cell(main, "YX_TODOCENTER_APP").findViewById(R.id.app_edit).performClick();
            MainTabs.cell(main, "YX_DISK_APP").findViewById(R.id.app_edit).performClick();
            assertEquals(Arrays.asList("[我的应用]", "云盘"), MainTabs.gridNames(main).subList(0, 2));
            assertTrue(MainTabs.gridNames(main).get(2).startsWith("["));
            assertTrue(MainTabs.toasted(RuntimeEnvironment.getApplication().getString(R.string.min_my_app)));
            // The left title button cancels, so the grid returns to the saved list and the server
            // still holds three apps.
            home.findViewById(R.id.base_title_left).performClick();
            MainTabs.waitFor(() -> MainTabs.gridNames(main).subList(0, 4).equals(Arrays.asList("[我的应用]", "云盘", "待办中心", "作业")));
            assertEquals(View.GONE, MainTabs.cell(main, "YX_DISK_APP").findViewById(R.id.app_edit).getVisibility());
            assertEquals(3, mine().size());
        } finally {
            common.clear();
            common.addAll(before);
        }
    }

    /** The server's "my apps" of account 1001 in school 11, as appKey:sortCode in sort order. */
    private static List<String> mine() throws Exception {
        // Only rows for account 1001 in school 11 are kept. Each is formatted as appKey, a colon,
        // then the sort code.
        List<String> keys = new ArrayList<>();
        for (Object row : Host.server().table("commonApps")) {
            JSONObject r = (JSONObject) row;
            if (r.getIntValue("accountId") == 1001 && r.getIntValue("tenantId") == 11) keys.add(r.getString("appKey") + ":" + r.getIntValue("sortCode"));
        }
        // Keys are sorted by the text from the colon on, in descending order: ":2" comes before
        // ":1", which comes before ":0". This compares strings, not numbers.
        keys.sort((a, b) -> b.substring(b.indexOf(':')).compareTo(a.substring(a.indexOf(':'))));
        return keys;
    }
}
