/*
 * Covers switching to another school and leaving it, starting from that school's detail page, for
 * an account that belongs to two schools. The shared helper logs in, picks the first school, goes
 * through Mine to the school list and opens the second school's detail. It waits for the detail's
 * address so the server data has arrived. After a switch, both tenant and employee ids follow the
 * new school. After leaving, the server's employee record is gone and the list shrinks while the
 * current school stays.
 */
package com.garlerel.yxsmarteducationlibrary.launch;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.AccountJob;
import com.garlerel.mvp.AccountSteps;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActCompanyDetail;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SchoolJobTest extends AccountJob {

    /**
     * The school list activity is kept across the helper so the leave test can still read its list
     * after the detail page finishes.
     */
    private ActMyCompany companies;

    /** The teacher of two schools logs in to the first, opens Mine → switch unit and the second school's detail. */
    private ActCompanyDetail secondSchoolsDetail() throws Exception {
        Host.logIn(Host.startApp(EnvEnum.ENV_DEVELOP), "13800000002", "123456");
        // With two schools the log-in stops at the school picker. Row 0 is the school with tenant
        // "11".
        AccountSteps.clickRow(Host.next(ActSelectSchool.class).findViewById(R.id.rv_select_school), 0);
        ActMainTab main = Host.next(ActMainTab.class);
        assertEquals("11", SharePreferencesManagers.INSTANCE.getTenantId());
        AccountSteps.mineRow(main, R.id.exchange_company_layout);
        companies = Host.next(ActMyCompany.class);
        AccountSteps.clickRow(companies.findViewById(R.id.rv_my_company), 1);
        ActCompanyDetail detail = Host.next(ActCompanyDetail.class);
        // The address is filled only after the detail request returns, so waiting for it means the
        // detail's data is loaded.
        Host.waitFor(() -> "九江市濂溪区".contentEquals(((TextView) detail.findViewById(R.id.address)).getText()), 10000);
        assertEquals("九江实验小学", ((TextView) detail.findViewById(R.id.school_name)).getText().toString());
        return detail;
    }

    @Test
    public void switchToAnotherSchoolFromItsDetail() throws Exception {
        secondSchoolsDetail().findViewById(R.id.tv_exchange_company).performClick();
        Host.next(ActMainTab.class);
        assertEquals("12", SharePreferencesManagers.INSTANCE.getTenantId());
        // Switching also changes the current employee, to 2003 here, which is this account's
        // employee record in the second school.
        assertEquals(2003L, SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
    }

    @Test
    public void leaveASchoolFromItsDetail() throws Exception {
        ActCompanyDetail detail = secondSchoolsDetail();
        detail.findViewById(R.id.tv_exit_company).performClick();
        // The leave button asks for confirmation in a dialog, and nothing changes until its OK
        // button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(detail::isFinishing, 10000);
        // The server must have deleted the employee record of this school, 2003, and not just
        // closed the page.
        assertNull(Host.server().find("employees", "employeeId", 2003));
        RecyclerView list = companies.findViewById(R.id.rv_my_company);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        // Leaving a school other than the current one keeps tenant "11" current.
        assertEquals("11", SharePreferencesManagers.INSTANCE.getTenantId());
    }
}
