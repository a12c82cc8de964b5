package com.garlerel.baseprojectframelibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestBaseCallback;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session rules every screen rests on: CommonUtils.isLogin, the server's invalid_session flag in
 * RequestBaseCallback, the unLoginError event on the bus, BaseActYx's DialogAccountException and
 * CommonUtils.logoutSet behind its OK.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    /** The account dialog showing on the given screen, or null. */
    public static DialogAccountException accountDialogOn(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context != screen && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog instanceof DialogAccountException && dialog.isShowing() && context == screen) {
                return (DialogAccountException) dialog;
            }
        }
        return null;
    }

    /** The home title's school name, as the user taps it; the controller lets the test press back later. */
    private static ActivityController<ActMyCompany> openMyCompanies(ActMainTab main) throws Exception {
        main.findViewById(com.garlerel.baseprojectframelibrary.R.id.base_title_text).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActMyCompany.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActMyCompany.class, started).setup();
    }

    @Test
    public void anEndedSessionShowsTheAccountDialogOnOpenScreensAndItsOkLogsOut() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        assertTrue(CommonUtils.isLogin());
        // the schools the log-in stored (LitePal) show at once, then the server's answer
        ActivityController<ActMyCompany> first = openMyCompanies(main);
        RecyclerView list = first.get().findViewById(R.id.rv_my_company);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(accountDialogOn(first.get()));
        // back: the closed screen leaves the event bus; the signal a request callback sends on
        // invalid_session reaches the open main screen only
        first.pause().stop().destroy();
        RequestBaseCallback.onUnloginError();
        assertNull(accountDialogOn(first.get()));
        assertTrue(accountDialogOn(main) != null);

        // the server ends the session: the next request's answer brings the dialog to the new screen
        Host.server().sessions.clear();
        ActMyCompany second = openMyCompanies(main).get();
        Host.waitFor(() -> accountDialogOn(second) != null, 10000);
        assertTrue("nothing happens before OK", CommonUtils.isLogin());

        accountDialogOn(second).findViewById(com.garlerel.baseprojectframelibrary.R.id.base_account_ok).performClick();
        assertFalse(CommonUtils.isLogin());
        assertEquals("", SharePreferencesManagers.INSTANCE.getSessionUuid());
        assertTrue(second.isFinishing() && main.isFinishing());
        Host.next(LoginActivity.class);
    }
}
