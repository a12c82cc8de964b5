/*
 * Runs two account-changing jobs from a fresh start of the app; AccountJob copies the server's
 * accounts and employees tables before each test and restores them after, so the changes here do
 * not leak into other tests. The first changes the log-in mobile in two screens, confirms with the
 * code the server holds for the new number, and checks that account 1001 moved to it. The second
 * tries a wrong old password, expects the server's error text, then succeeds with the right one.
 * Both end on the log-in page with an empty session uuid, meaning the app logged the user out.
 */
package com.garlerel.mvp;

import android.widget.TextView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.ChangeMobileStepOneActivity;
import com.garlerel.mvp.view.ChangeMobileStepTwoActivity;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActModifyPassword;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChangeAccountJobTest extends AccountJob {

    /** Mine → change phone: new mobile, its SMS code; the server moves the account to it and the app asks for a new log-in. */
    @Test
    public void changeTheLogInMobileInTwoStepsThenLogInAgain() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        AccountSteps.mineRow(main, R.id.modify_login_phone_layout);
        ChangeMobileStepOneActivity one = Host.next(ChangeMobileStepOneActivity.class);
        AccountSteps.type(one, R.id.account, "13800000088");
        one.findViewById(R.id.next).performClick();
        ChangeMobileStepTwoActivity two = Host.next(ChangeMobileStepTwoActivity.class);
        // Reads the code from the server's smsCodes table for the new number, where a user would
        // read it from the SMS.
        AccountSteps.type(two, R.id.et_register_verification_code, AccountSteps.smsCode("13800000088"));
        two.findViewById(R.id.btn_next_step).performClick();
        // The dialog shows only once the server has answered step two.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals(1001, Host.server().find("accounts", "mobile", "13800000088").getIntValue("accountId"));
        // The old number no longer finds any account, so the same account moved instead of a copy
        // being made.
        assertNull(Host.server().find("accounts", "mobile", "13800000001"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Host.next(LoginActivity.class);
        // An empty session uuid means the app dropped the session along with the log-in.
        assertEquals("", SharePreferencesManagers.INSTANCE.getSessionUuid());
    }

    /** Mine → change password: a wrong old password gets the server's message; the right one changes it and asks for a new log-in. */
    @Test
    public void changeThePasswordThenLogInAgain() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        AccountSteps.mineRow(main, R.id.modify_login_password_layout);
        ActModifyPassword modify = Host.next(ActModifyPassword.class);
        AccountSteps.type(modify, R.id.old_passwd_etxt, "000000");
        AccountSteps.type(modify, R.id.new_passwd_etxt, "abc999");
        AccountSteps.type(modify, R.id.renew_passwd_etxt, "abc999");
        modify.findViewById(R.id.modify_btn).performClick();
        // The server's error text is shown in error_txt; the test waits for it because the check
        // happens on the server.
        Host.waitFor(() -> "原密码错误".contentEquals(((TextView) modify.findViewById(R.id.error_txt)).getText()), 10000);

        // The new-password fields keep their text, so only the old password is typed again.
        AccountSteps.type(modify, R.id.old_passwd_etxt, "123456");
        modify.findViewById(R.id.modify_btn).performClick();
        Host.next(LoginActivity.class);
        // The server stores the new password as typed, so it reads back as abc999.
        assertEquals("abc999", Host.server().find("accounts", "mobile", "13800000001").getString("password"));
        assertEquals("", SharePreferencesManagers.INSTANCE.getSessionUuid());
    }
}
