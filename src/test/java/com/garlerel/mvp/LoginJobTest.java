package com.garlerel.mvp;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AccountJob {

    @Test
    public void directLogInWithOneSchoolOpensTheMainTabs() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        assertNotNull(main);
        assertEquals("11", SharePreferencesManagers.INSTANCE.getTenantId());
        assertEquals(2001L, SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Host.startApp(EnvEnum.ENV_DEVELOP);
        Host.logIn(login, "13800000001", "654321");
        TextView hint = login.findViewById(R.id.tv_login_hint);
        Host.waitFor(() -> "密码错误".contentEquals(hint.getText()), 10000);
    }

    /** Region mode with one region: the ticket of the region's server opens the session there and the app's server becomes that one. */
    @Test
    public void guacLogInWithOneRegionSwitchesToTheRegionsServer() throws Exception {
        Host.logIn(AccountSteps.guacLogInPage(), "13800000001", "123456");
        Host.next(ActMainTab.class);
        assertEquals("1", SharePreferencesManagers.INSTANCE.getCloudId());
        assertEquals(Host.server().address(), DataSupport.findFirst(ChannelEntity.class).getChannelServer_address());
        assertNotNull(Host.server().sessions.get(SharePreferencesManagers.INSTANCE.getSessionUuid()));
        assertEquals("11", SharePreferencesManagers.INSTANCE.getTenantId());
    }

    /** Two regions: the region dialog; then two schools: the school list, whose choice opens the main tabs in that school. */
    @Test
    public void twoRegionsAskForTheRegionAndTwoSchoolsForTheSchool() throws Exception {
        LoginActivity login = AccountSteps.guacLogInPage();
        Host.logIn(login, "13800000002", "123456");
        Host.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG") != null, 10000);
        DialogFragment regions = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        Host.waitFor(() -> regions.getView() != null, 5000);
        AccountSteps.clickRow(regions.getView().findViewById(R.id.recy), 1);
        ActSelectSchool schools = Host.next(ActSelectSchool.class);
        assertEquals("2", SharePreferencesManagers.INSTANCE.getCloudId());
        RecyclerView list = schools.findViewById(R.id.rv_select_school);
        assertEquals(2, list.getAdapter().getItemCount());
        AccountSteps.clickRow(list, 1);
        Host.next(ActMainTab.class);
        assertEquals("12", SharePreferencesManagers.INSTANCE.getTenantId());
        assertEquals(2003L, SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
    }

    /** In a test environment the logo opens the server-address dialog: 恢复默认 clears the address set, and the log-in page stays. */
    @Test
    public void resettingTheServerAddressClearsIt() throws Exception {
        LoginActivity login = Host.startApp(EnvEnum.ENV_TEST1);
        login.findViewById(R.id.login_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pass(10);
        assertEquals("", SharePreferencesManagers.INSTANCE.getServiceApi());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anAccountWithoutSchoolIsToldSo() throws Exception {
        Host.logIn(Host.startApp(EnvEnum.ENV_DEVELOP), "13800000003", "123456");
        Host.next(ActNoSchoolTip.class);
        assertEquals("", SharePreferencesManagers.INSTANCE.getTenantId());
    }

    /**
     * A saved session needs no log-in: the next start goes on from the log-in page to the main tabs. The
     * first start after the first log-in asks once more (the app's rule for sessions of versions before
     * build 1024: the build code is recorded only at a start with a session).
     */
    @Test
    public void theNextStartWithASavedSessionOpensTheMainTabs() throws Exception {
        Host.logInToMain("13800000001", "123456");
        LoginActivity again = Host.startApp(EnvEnum.ENV_DEVELOP);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.account)).getText().toString());
        Host.logIn(again, "13800000001", "123456");
        Host.next(ActMainTab.class);

        Host.startApp(EnvEnum.ENV_DEVELOP);
        Host.next(ActMainTab.class);
    }
}
