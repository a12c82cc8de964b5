package com.garlerel.baseframe;

import android.widget.TextView;

import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * StringUtils.isTelephoneNumber/isLittleSmart under the log-in job: they decide whether the number
 * goes to the server at all.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

    @Test
    public void theLogInPageChecksTheNumberBeforeAskingTheServer() throws Exception {
        LoginActivity login = Host.startApp(EnvEnum.ENV_DEVELOP);
        TextView hint = login.findViewById(R.id.tv_login_hint);
        Host.logIn(login, "1380000000", "123456");
        assertEquals("手机号不合法，请重新输入", hint.getText().toString());
        Host.logIn(login, "23800000001", "123456");
        assertEquals("手机号不合法，请重新输入", hint.getText().toString());
        // a 小灵通 number passes the check and the server answers for it
        Host.logIn(login, "0792-8200001", "123456");
        Host.waitFor(() -> "账号不存在".contentEquals(hint.getText()), 10000);
    }
}
