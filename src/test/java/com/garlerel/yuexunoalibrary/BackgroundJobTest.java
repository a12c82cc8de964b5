/*
 * Drives the staff sync, the caller-ID overlay and the main tabs' network and screen receivers the
 * way the system would, against the server Host.server() returns. Services are never started by
 * the test itself: started() takes the intent the app asked for from Robolectric's started-service
 * queue, and Robolectric.buildService runs it through create and startCommand. Sync completion is
 * detected through LitePal rows or the request time kept in SharePreferencesManagers. Overlay
 * cards are read from the views the service added to its window manager. Receiver output is
 * collected by registering a MyEventBusUtil listener and matching each bundle's "key_event".
 */
package com.garlerel.yuexunoalibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.host.Host;
import com.garlerel.mvp.AccountJob;
import com.garlerel.mvp.AccountSteps;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.setting.SettingActivity;
import com.garlerel.stubserver.StubServer;
import com.garlerel.yxsmarteducationlibrary.db.entity.CurrentUserAccount;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.home.BgService;
import com.garlerel.yxsmarteducationlibrary.service.ComeCallService;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff sync, the caller ID it feeds, and the network / screen receivers of the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest extends AccountJob {

    /** The intent the app started the given service with (since the last look), or null. */
    static Intent started(Class<?> service) {
        // Each call drains the queue up to the first match, so intents for other services met on
        // the way are consumed and won't be seen by a later call.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents are matched by the component's class name, so an intent without a component
            // would fail here rather than be skipped.
            if (service.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /**
     * Gathers the visible texts of every overlay window the service added that contains the caller
     * card's name view. An empty list means no card is showing.
     */
    static List<String> overlayTexts(Context service) {
        // Robolectric's window manager shadow keeps every view added through addView, which is how
        // the overlay card becomes readable here.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<String> texts = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.tv_toast_name) != null) Host.visibleTexts(view, texts);
        }
        return texts;
    }

    @Test
    public void staffSyncLetsTheCallerIdNameColleagues() throws Exception {
        // Logging in to the main tabs is what asks the system to start BgService, so the sync
        // intent is queued from here on.
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        // the system runs the staff sync the main tabs started
        Intent sync = started(BgService.class);
        assertNotNull(sync);
        // The arguments 0 and 1 are the start flags and start id. One startCommand is enough to
        // run one sync.
        Robolectric.buildService(BgService.class, sync).create().startCommand(0, 1);
        // The sync is asynchronous. Waiting for the colleague's row, up to 15 seconds, is what
        // proves the LitePal staff table has been filled before caller ID needs it.
        Host.waitFor(() -> DataSupport.where("mobile = ?", "13900000011").count(CurrentUserAccount.class) == 1, 15000);

        // Mine → 来电显示 on; the system starts the service
        main.findViewById(R.id.my_layout).performClick();
        // The switch is clicked only after it exists in the main activity's hierarchy, which
        // happens once the Mine tab's views are built.
        Host.waitFor(() -> main.findViewById(R.id.coming_phone_switch_img) != null, 5000);
        main.findViewById(R.id.coming_phone_switch_img).performClick();
        Intent call = started(ComeCallService.class);
        assertNotNull(call);
        // get() returns the running service instance, whose window manager overlayTexts inspects.
        ComeCallService service = Robolectric.buildService(ComeCallService.class, call).create().startCommand(0, 1).get();
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // a colleague calls: the card names them; hanging up takes it away
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000011");
        Host.waitFor(() -> !overlayTexts(service).isEmpty(), 5000);
        List<String> card = overlayTexts(service);
        assertTrue(card.toString(), card.contains("陈主任"));
        assertTrue(card.toString(), card.contains("教务主任"));
        assertTrue(card.toString(), card.contains("九江第一中学"));
        // Going idle must remove the card, so the next wait needs an empty overlay list.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Host.waitFor(() -> overlayTexts(service).isEmpty(), 5000);

        // a teacher of another school rings: no card
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000006");
        // An absent card can't be waited for, so the test gives the service a fixed 100 ms before
        // asserting nothing was shown for a number outside the school.
        Host.pass(100);
        assertTrue(overlayTexts(service).isEmpty());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // calling a colleague
        app.sendOrderedBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"), null, null, null, Activity.RESULT_OK, "13800000002", null);
        Host.waitFor(() -> overlayTexts(service).contains("李老师"), 5000);

        // a colleague rings while that card shows: hanging up leaves no card behind
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000011");
        Host.waitFor(() -> overlayTexts(service).contains("陈主任"), 5000);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Host.waitFor(() -> overlayTexts(service).isEmpty(), 5000);
    }

    /**
     * 张老师 synced and logged out; 周主任 of another school logs in on the phone: her sync stores her
     * own colleagues (李老师 there, whom the caller ID looks up by school), and 李老师's change made
     * on the server after it comes back in the next sync.
     */
    @Test
    public void aSecondAccountSyncsItsOwnColleaguesAndTheirLaterChanges() throws Exception {
        // The first account syncs and logs out, so its rows are still in the local table when the
        // second account's sync runs.
        ActMainTab zhang = Host.logInToMain("13800000001", "123456");
        // The log-in just above queued this account's sync, so started() finds its intent and not
        // the second account's.
        runSync(started(BgService.class));
        AccountSteps.mineRow(zhang, R.id.setting_layout);
        Host.next(SettingActivity.class).findViewById(R.id.logout_layout).performClick();
        Host.logIn(Host.next(LoginActivity.class), "13900000012", "123456");
        Host.next(ActMainTab.class);
        // Only the second log-in's sync intent is left in the queue now. The same intent is rerun
        // later to model the next scheduled sync.
        Intent sync = started(BgService.class);
        runSync(sync);
        // The same mobile can belong to several schools, so the lookup is by mobile and tenant
        // "12" together.
        assertEquals("李老师", callerName("13800000002", "12"));

        // 李老师 changes her name on her own phone
        StubServer.Session li = Host.server().openSession(Host.server().find("accounts", "mobile", "13800000002"));
        li.tenant = Host.server().find("tenants", "tenantId", 12);
        // URLEncoder turns the non-ASCII name into UTF-8 percent-escapes. Opening and closing the
        // stream sends the GET and ignores the response body.
        new URL("http://" + Host.server().address() + "/v1.0/updateTeacherInfoTenant.json?sessionUuid=" + li.uuid
                + "&employeeId=2003&name=" + URLEncoder.encode("李晓", "UTF-8")).openStream().close();
        runSync(sync);
        assertEquals("李晓", callerName("13800000002", "12"));
    }

    /** The system runs the staff sync; it is done when it has stored the time of its request. */
    static void runSync(Intent sync) throws InterruptedException {
        // The stored request time is read first, so only a later value counts as this run
        // finishing. A run that stores the same millisecond would time out after 15 seconds.
        long before = SharePreferencesManagers.INSTANCE.getCurrentTime();
        Robolectric.buildService(BgService.class, sync).create().startCommand(0, 1);
        Host.waitFor(() -> SharePreferencesManagers.INSTANCE.getCurrentTime() > before, 15000);
    }

    /** The name the caller ID shows for the mobile in the school, or null. */
    static String callerName(String mobile, String tenantId) {
        // findFirst returns null when no row matches, and that null is passed straight back to the
        // caller.
        CurrentUserAccount caller = DataSupport.where("mobile = ? and tenantId = ?", mobile, tenantId).findFirst(CurrentUserAccount.class);
        return caller == null ? null : caller.getName();
    }

    @Test
    public void networkAndScreenChangesAreAnnounced() throws Exception {
        Host.logInToMain("13800000001", "123456");
        List<Bundle> events = new ArrayList<>();
        // Only each event's bundle is kept, and find() later looks inside it for the "key_event"
        // entry.
        MyEventBusUtil.OnEventListener listener = event -> events.add(event.getBundle());
        MyEventBusUtil.register(listener);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network as the active one should make the receiver announce
        // "networkEnable" false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor(() -> find(events, "event_net_work_state") != null, 5000);
        assertEquals(false, find(events, "event_net_work_state").getBoolean("networkEnable"));

        // Clearing the list keeps find() from returning the earlier disconnected event after the
        // connected broadcast.
        events.clear();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor(() -> find(events, "event_net_work_state") != null, 5000);
        assertEquals(true, find(events, "event_net_work_state").getBoolean("networkEnable"));

        // Screen off is announced with status 0. No clearing is needed before it because find()
        // matches on a different key.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.waitFor(() -> find(events, "event_screen_on") != null, 5000);
        assertEquals(0, find(events, "event_screen_on").getInt("status"));
        events.clear();
        // USER_PRESENT, not SCREEN_ON, is the broadcast expected to announce status 1.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.waitFor(() -> find(events, "event_screen_on") != null, 5000);
        assertEquals(1, find(events, "event_screen_on").getInt("status"));
        // Unregistering stops the listener from collecting events into this test's list after it
        // ends.
        MyEventBusUtil.unregister(listener);
    }

    /**
     * Returns the first collected bundle whose "key_event" equals the key, or null.
     */
    static Bundle find(List<Bundle> events, String key) {
        // A copy is iterated so that an event the listener adds during the loop cannot disturb the
        // iteration.
        for (Bundle bundle : new ArrayList<>(events)) {
            if (key.equals(bundle.getString("key_event"))) return bundle;
        }
        return null;
    }
}
