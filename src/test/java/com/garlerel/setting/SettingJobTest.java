/*
 * Exercises the settings screen reached from Mine. It covers the update check, the help and
 * feedback pages, the about page's phone link, clearing stored messages, and the caller-ID switch.
 * Every test begins with openSettings, which logs in and waits until the main tabs' own update
 * check ends before opening 设置. Server-side effects are read back from Host.server() tables, and
 * served pages are fetched over HTTP with fetch. Started activities, dialogs, toasts and service
 * starts and stops are read from Robolectric shadows.
 */
package com.garlerel.setting;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseprojectframelibrary.update.CheckUpdateManager;
import com.garlerel.host.Host;
import com.garlerel.setting.dialog.CheckUpdateDialog;
import com.garlerel.setting.dialog.ClearDialog;
import com.garlerel.setting.dialog.DialogCallForServe;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;
import com.garlerel.yxsmarteducationlibrary.service.ComeCallService;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine → 设置 and the screens it leads to, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /** Logs in, waits for the main tabs' own daily update check to end, and opens Mine → 设置. */
    static SettingActivity openSettings() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        // isCheck is private in CheckUpdateManager, so it is read by reflection on the singleton.
        // The wait ends once it turns false, allowing up to ten seconds.
        Field checking = CheckUpdateManager.class.getDeclaredField("isCheck");
        checking.setAccessible(true);
        Host.waitFor(() -> {
            try {
                return !checking.getBoolean(CheckUpdateManager.getInstance());
            } catch (IllegalAccessException e) {
                // An access failure becomes a test failure instead of passing as a false reading
                // that would end the wait early.
                throw new AssertionError(e);
            }
        }, 10000);
        main.findViewById(R.id.my_layout).performClick();
        // The settings row only exists once the Mine tab is shown, so it is polled for before it
        // is clicked.
        Host.waitFor(() -> main.findViewById(R.id.setting_layout) != null, 5000);
        main.findViewById(R.id.setting_layout).performClick();
        return Host.next(SettingActivity.class);
    }

    /**
     * Reads a whole response as UTF-8: the \A delimiter matches only the input's start, so next()
     * returns the entire body. An empty body makes next() throw NoSuchElementException.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void checkUpdateSaysAlreadyTheLatest() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.check_update_layout).performClick();
        // The check runs asynchronously, so the test waits until the newest dialog is a
        // CheckUpdateDialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckUpdateDialog, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helpPageLeadsToFeedbackWhichTheServerKeeps() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.helper_layout).performClick();
        HelperActivity helper = Host.next(HelperActivity.class);
        String url = shadowOf((WebView) helper.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is the server's address plus a fixed path. Fetching it below checks that the
        // page is really served, not only that the WebView was pointed at it.
        assertEquals("http://" + Host.server().address() + "/mobile/1.0/help-center.html", url);
        assertTrue(fetch(url).contains("忘记密码怎么办？"));

        helper.findViewById(R.id.base_title_right).performClick();
        FeedBackActivity feedback = Host.next(FeedBackActivity.class);
        JSONArray kept = Host.server().table("feedbacks");
        // kept is counted again after submitting, so the test relies on this array showing later
        // inserts; before is the index the new row gets.
        int before = kept.size();
        feedback.findViewById(R.id.base_title_right).performClick();
        // Submitting with both fields empty must show the reback_null toast.
        assertEquals(feedback.getString(R.string.reback_null), ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.account_etxt)).setText("13800000001");
        ((TextView) feedback.findViewById(R.id.content_etxt)).setText("通讯录能否按拼音排序");
        feedback.findViewById(R.id.base_title_right).performClick();
        // The screen finishes after a successful submit; only then is the table counted.
        Host.waitFor(feedback::isFinishing, 10000);
        assertEquals(before + 1, kept.size());
        JSONObject row = kept.getJSONObject(before);
        assertEquals("通讯录能否按拼音排序", row.getString("content"));
        assertEquals("13800000001", row.getString("phone"));
        // Besides the typed phone and content, the row must carry accountId 1001.
        assertEquals(1001, row.getIntValue("accountId"));
    }

    @Test
    public void aboutPageDialsItsServiceNumber() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.about_layout).performClick();
        AboutkActivity about = Host.next(AboutkActivity.class);
        WebView web = about.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://" + Host.server().address() + "/mobile/1.0/about-us.html", url);
        // The first tel: href is taken from the fetched page, so the number tested is whatever the
        // page serves.
        Matcher tel = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(fetch(url));
        assertTrue(tel.find());
        // the user taps the page's tel: link
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel.group(1)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DialogCallForServe);
        confirm.findViewById(R.id.btn_ok).performClick();
        // Only after confirming is an ACTION_DIAL started; it carries the same tel: URI and only
        // prefills the number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel.group(1), dial.getDataString());
    }

    @Test
    public void clearDataRemovesMyMessages() throws Exception {
        SettingActivity settings = openSettings();
        // Tying the message to the current account and cloud id makes it one of the messages the
        // clear action must remove.
        NewPushMessage message = new NewPushMessage();
        message.setMessageId(9001L);
        message.setModuleName("YX_TODOCENTER_APP");
        message.setAccountId(SharePreferencesManagers.INSTANCE.getCurrentAccountId());
        message.setCloudId(SharePreferencesManagers.INSTANCE.getCloudId());
        message.save();
        settings.findViewById(R.id.clear_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClearDialog);
        dialog.findViewById(R.id.ok_txt).performClick();
        // Clearing ends asynchronously; once the dialog has closed, no row with messageId 9001 may
        // remain.
        Host.waitFor(() -> !dialog.isShowing(), 10000);
        assertEquals(0, DataSupport.where("messageId = 9001").count(NewPushMessage.class));
    }

    @Test
    public void callerIdSwitchStartsAndStopsTheService() throws Exception {
        SettingActivity settings = openSettings();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the overlay permission is not yet given: the switch asks for it, and a refusal keeps it off
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        settings.findViewById(R.id.switchimg).performClick();
        // The switch opens the system overlay-permission screen for a result. Answering with
        // RESULT_CANCELED and no data stands for the user's refusal.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        shadowOf(settings).receiveResult(ask, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle());

        // Only the Settings flag is granted here, and the app-op stays errored; that is enough for
        // the switch to turn on and start ComeCallService.
        ShadowSettings.setCanDrawOverlays(true);
        settings.findViewById(R.id.switchimg).performClick();
        assertTrue(SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle());
        assertTrue(started(ComeCallService.class));

        while (shadowOf(app).getNextStoppedService() != null) ;
        settings.findViewById(R.id.switchimg).performClick();
        assertFalse(SharePreferencesManagers.INSTANCE.getComingPhoneShowToggle());
        Intent stopped;
        // Scans the stop records until ComeCallService's record turns up or none remain; null at
        // the end means it was never stopped.
        do {
            stopped = shadowOf(app).getNextStoppedService();
        } while (stopped != null && !ComeCallService.class.getName().equals(stopped.getComponent().getClassName()));
        assertTrue(stopped != null);
    }

    /** Whether the app started the given service (since the last look). */
    static boolean started(Class<?> service) {
        // Consumes the started-service queue while searching, so a later call sees only newer
        // starts; a match returns at once and leaves later entries queued.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }
}
