/*
 * Drives the forgotten-password flow through its three step screens, then checks that the server's
 * account row holds the new password and that the app logs in with it. Both tests use
 * findPassword. It starts on an open log-in page, types the mobile, then the SMS code issued for
 * that mobile, then the new password twice, and ends on the complete click without waiting. Each
 * caller then names the screen the automatic log-in must reach. The region-mode test first tries
 * an unregistered number on step one, then reuses the same log-in page.
 */
package com.garlerel.mvp;

import android.widget.TextView;

import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.FindPwdStepOneActivity;
import com.garlerel.mvp.view.FindPwdStepThreeActivity;
import com.garlerel.mvp.view.FindPwdStepTwoActivity;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindPwdJobTest extends AccountJob {

    /** Mobile, SMS code, new password; then the log-in page logs in with the new password. */
    private static void findPassword(LoginActivity login, String mobile, String password) throws Exception {
        // The link is on the log-in page, so the caller must pass a LoginActivity that is still
        // showing.
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        FindPwdStepOneActivity one = Host.next(FindPwdStepOneActivity.class);
        AccountSteps.type(one, R.id.account, mobile);
        one.findViewById(R.id.next).performClick();
        FindPwdStepTwoActivity two = Host.next(FindPwdStepTwoActivity.class);
        // The code is looked up for this mobile rather than hard-coded, so step two only passes if
        // step one got a code issued for this number.
        AccountSteps.type(two, R.id.et_register_verification_code, AccountSteps.smsCode(mobile));
        two.findViewById(R.id.btn_next_step).performClick();
        FindPwdStepThreeActivity three = Host.next(FindPwdStepThreeActivity.class);
        AccountSteps.type(three, R.id.pwd1, password);
        AccountSteps.type(three, R.id.pwd2, password);
        // No wait follows this click; the caller's Host.next is what waits for the automatic
        // log-in.
        three.findViewById(R.id.btn_register_complete).performClick();
    }

    @Test
    public void findPasswordDirectModeThenLogInAutomatically() throws Exception {
        findPassword(Host.startApp(EnvEnum.ENV_DEVELOP), "13800000003", "newpwd1");
        Host.next(ActNoSchoolTip.class);
        // The password is read back from the server's accounts table by mobile, so the change is
        // proven on the server and not only on screen.
        assertEquals("newpwd1", Host.server().find("accounts", "mobile", "13800000003").getString("password"));
    }

    @Test
    public void findPasswordRegionModeThenLogInAutomatically() throws Exception {
        LoginActivity login = AccountSteps.guacLogInPage();
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        FindPwdStepOneActivity unknown = Host.next(FindPwdStepOneActivity.class);
        AccountSteps.type(unknown, R.id.account, "13800000099");
        unknown.findViewById(R.id.next).performClick();
        // The unknown number must be refused on step one itself: the hint is polled for up to
        // 10000 ms, and no next screen is taken from this attempt.
        Host.waitFor(() -> "该手机号未注册".contentEquals(((TextView) unknown.findViewById(R.id.hint)).getText()), 10000);

        findPassword(login, "13800000001", "newpwd2");
        Host.next(ActMainTab.class);
        assertEquals("newpwd2", Host.server().find("accounts", "mobile", "13800000001").getString("password"));
    }
}
