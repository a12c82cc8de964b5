/*
 * Logs in, goes from the mine tab's settings row to SettingActivity and logs out, then checks both
 * ends. The server must no longer hold the session, and the app's stored session id must be empty.
 */
package com.garlerel.mvp;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.setting.SettingActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest extends AccountJob {

    /** Settings → log out: the server ends the session and the app is back on the log-in page. */
    @Test
    public void logOutFromTheSettings() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        // The id is captured before logging out, because the stored value is emptied afterwards
        // and is needed to look the session up on the server.
        String session = SharePreferencesManagers.INSTANCE.getSessionUuid();
        AccountSteps.mineRow(main, R.id.setting_layout);
        SettingActivity settings = Host.next(SettingActivity.class);
        settings.findViewById(R.id.logout_layout).performClick();
        Host.next(LoginActivity.class);
        assertFalse(Host.server().sessions.containsKey(session));
        assertEquals("", SharePreferencesManagers.INSTANCE.getSessionUuid());
    }
}
