/*
 * Checks the contacts tab's staff directory: it is fetched from the stub server, kept in LitePal's
 * local store and shown, its rows follow the account's addressListRole, and a pull fetches it
 * again. Tests that change a server record put the old value back in finally, so later tests see
 * the seeded data.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ContactTabTest {


    @Test
    public void staffDirectoryIsSyncedAndShownWithTheRowsTheRoleAllows() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        RecyclerView list = Screens.contactTab(main);
        Screens.waitForText(list, "陈主任");
        for (String row : new String[]{"部门", "家长通讯录", "学校通讯录", "张老师", "李老师"}) Screens.row(list, row);
        // stored in the local store for the chosen school, with the day of the sync
        List<Employee> stored = DataSupport.where("tenantId = ?", "11").find(Employee.class);
        assertEquals(3, stored.size());
        // The stored update time is today's date in DateUtil's format, as written by the sync.
        assertEquals(DateUtil.getNowDateString(), SharePreferencesManagers.INSTANCE.getMailListUpdateTime());
    }

    @Test
    public void withoutTheAddressListRoleTheRegionsSchoolsAreHidden() throws Exception {
        com.alibaba.fastjson.JSONObject me = Host.server().find("employees", "employeeId", 2001);
        // Editing the found record changes what the server answers next, which is why finally sets
        // the role back to 1.
        me.put("addressListRole", 0);
        try {
            RecyclerView list = Screens.contactTab(Host.logInToMain("13800000001", "123456"));
            Screens.row(list, "家长通讯录");
            Screens.row(list, "李老师");
            assertFalse(Screens.texts(list).contains("学校通讯录"));
        } finally {
            me.put("addressListRole", 1);
        }
    }

    /** Job 1: a pull fetches the directory again: a colleague renamed on the server shows and is stored under the new name. */
    @Test
    public void aPullFetchesTheDirectoryAgain() throws Exception {
        RecyclerView list = Screens.contactTab(Host.logInToMain("13800000001", "123456"));
        Screens.row(list, "李老师");
        com.alibaba.fastjson.JSONObject li = Host.server().find("employees", "employeeId", 2002);
        li.put("name", "李明");
        try {
            View at = list;
            while (!(at instanceof SwipeRefreshLayout)) at = (View) at.getParent();
            Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pulled.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) pulled.get(at)).onRefresh();
            Screens.row(list, "李明");
            // The rename must reach the local store as well as the list.
            assertEquals("李明", DataSupport.where("employeeId = ?", "2002").findFirst(Employee.class).getName());
        } finally {
            li.put("name", "李老师");
        }
    }
}
