/*
 * Walks the three registration screens from the log-in page, then checks the server's account row
 * and the automatic log-in that follows. The first two steps each get one refused attempt before
 * the valid input. Step one first sends an already registered mobile and waits for its hint. Step
 * two first sends a wrong code and waits for its hint. Each screen thereby shows that it stays put
 * on failure, and the good input is typed into that same screen.
 */
package com.garlerel.mvp;

import android.app.Dialog;
import android.widget.TextView;

import com.garlerel.env.EnvEnum;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.mvp.view.RegisterStepOneActivity;
import com.garlerel.mvp.view.RegisterStepThreeActivity;
import com.garlerel.mvp.view.RegisterStepTwoActivity;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends AccountJob {

    /** Mobile, SMS code, password: the server holds the new account and the app logs in with it (no school yet). */
    @Test
    public void registerInThreeStepsThenLogInAutomatically() throws Exception {
        LoginActivity login = Host.startApp(EnvEnum.ENV_DEVELOP);
        login.findViewById(R.id.btn_login_register).performClick();
        RegisterStepOneActivity one = Host.next(RegisterStepOneActivity.class);
        AccountSteps.type(one, R.id.account, "13800000001");
        one.findViewById(R.id.next).performClick();
        Host.waitFor(() -> "该手机号已注册".contentEquals(((TextView) one.findViewById(R.id.hint)).getText()), 10000);
        AccountSteps.type(one, R.id.account, "13800000077");
        one.findViewById(R.id.next).performClick();

        RegisterStepTwoActivity two = Host.next(RegisterStepTwoActivity.class);
        String code = AccountSteps.smsCode("13800000077");
        // The wrong code is chosen against the real one: if the issued code is 000000 the test
        // types 111111, otherwise 000000, so the first attempt can never match by chance.
        AccountSteps.type(two, R.id.et_register_verification_code, code.equals("000000") ? "111111" : "000000");
        two.findViewById(R.id.btn_next_step).performClick();
        Host.waitFor(() -> "验证码错误".contentEquals(((TextView) two.findViewById(R.id.tv_register_hint)).getText()), 10000);
        AccountSteps.type(two, R.id.et_register_verification_code, code);
        two.findViewById(R.id.btn_next_step).performClick();

        RegisterStepThreeActivity three = Host.next(RegisterStepThreeActivity.class);
        AccountSteps.type(three, R.id.pwd1, "abc123");
        AccountSteps.type(three, R.id.pwd2, "abc123");
        three.findViewById(R.id.btn_register_complete).performClick();
        // Completing shows a dialog instead of leaving at once; the server row is checked while it
        // is up, and only its OK button leads on to the log-in.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("abc123", Host.server().find("accounts", "mobile", "13800000077").getString("password"));

        done.findViewById(R.id.btn_ok).performClick();
        Host.next(ActNoSchoolTip.class);
        // The log-in page started at the beginning now holds the newly registered mobile in its
        // account field.
        assertEquals("13800000077", ((TextView) login.findViewById(R.id.account)).getText().toString());
    }
}
