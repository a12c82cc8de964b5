package com.garlerel.callback;

import android.widget.TextView;

import com.garlerel.baseprojectframelibrary.SessionExpiryTest;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.ChangeMobileStepOneActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * ServerApi and JsonConvert under a job (Mine → change the log-in mobile): the saved session goes
 * along, a fail flag reaches the screen as onError with the server's message, and an ended session
 * sends unLoginError from the network thread to the open screen. StringUtils.isTelephoneNumber
 * guards the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Test
    public void serverAnswersReachTheChangeMobileScreen() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        main.findViewById(R.id.my_layout).performClick();
        Host.waitFor(() -> main.findViewById(R.id.modify_login_phone_layout) != null, 5000);
        main.findViewById(R.id.modify_login_phone_layout).performClick();
        ChangeMobileStepOneActivity step = Host.next(ChangeMobileStepOneActivity.class);
        TextView mobile = step.findViewById(R.id.account);
        TextView hint = step.findViewById(R.id.hint);

        mobile.setText("1380000000");
        step.findViewById(R.id.next).performClick();
        assertEquals(step.getString(R.string.hint_error_phone_number), hint.getText().toString());

        // the session went along: the server checked the number, not the log-in
        mobile.setText("13800000002");
        step.findViewById(R.id.next).performClick();
        Host.waitFor(() -> "该手机号已被绑定".contentEquals(hint.getText()), 10000);
        assertNull(SessionExpiryTest.accountDialogOn(step));

        Host.server().sessions.clear();
        mobile.setText("13900000009");
        step.findViewById(R.id.next).performClick();
        Host.waitFor(() -> SessionExpiryTest.accountDialogOn(step) != null, 10000);
        assertEquals("登录已失效，请重新登录", hint.getText().toString());
    }
}
