package com.garlerel.yxsmarteducationlibrary.db;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.baseframe.dbhelper.YxDbHelper;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.db.entity.HistorySearchEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The user's own greenDAO database (YxEducationDbHelper behind YxDbHelper, reached through
 * YxDbUtils) and the LitePal store, as the log-in fills them and the jobs use them.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationStoreTest {

    @Test
    public void theLogInFillsTheStoresTheJobsReadAndWrite() throws Exception {
        Host.logInToMain("13800000001", "123456");

        // LitePal: the schools of the account (read by 切换单位)
        List<CompanyListAccountEntity> schools = DataSupport.findAll(CompanyListAccountEntity.class);
        assertEquals(1, schools.size());
        assertEquals("九江第一中学", schools.get(0).getCompanyName());
        assertEquals(Long.valueOf(3001), schools.get(0).getTenantAccountId());

        // greenDAO: the log-in saved the user's employee record in the user's own database
        assertEquals("yx_education_" + SharePreferencesManagers.INSTANCE.getCloudId() + "_1001_11.db", YxDbUtils.getYxEducationDbName());
        YxDbHelper db = YxDbUtils.getYxEducationDbHelper(RuntimeEnvironment.getApplication());
        Employee me = db.findById(new Employee(), 2001L);
        assertEquals("张老师", me.getName());
        assertEquals("13800000001", me.getMobile());

        // the contact search's history: saved, found, changed and deleted through the same helper
        HistorySearchEntity history = new HistorySearchEntity();
        history.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        history.setContents("[\"张\"]");
        db.insert(history);
        history.setContents("[\"张\",\"李\"]");
        db.update(history);
        assertEquals("[\"张\",\"李\"]", db.findById(new HistorySearchEntity(), 2001L).getContents());
        db.delete(history);
        assertNull(db.findById(new HistorySearchEntity(), 2001L));

        // after a log-out the same user's database opens again with its rows
        CommonUtils.logoutSet();
        Host.logIn(Host.next(LoginActivity.class), "13800000001", "123456");
        Host.next(ActMainTab.class);
        assertEquals("张老师", YxDbUtils.getYxEducationDbHelper(RuntimeEnvironment.getApplication()).findById(new Employee(), 2001L).getName());
    }
}
