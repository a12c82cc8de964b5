package com.garlerel.mvp;

import android.widget.TextView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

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
}
