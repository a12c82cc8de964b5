/*
 * Exercises the bridge services that a deployed bundle's page reaches, each fetched by name from
 * the H5Activity's Config. Each test logs in, installs and opens the bundle, then calls a service
 * as the page would. It then watches the last javascript: URL the activity loaded, since results
 * come back as a callback naming a token that getData(token) resolves. The tests cover ajax
 * through the session with cached replies, and key-value storage tied to the bundle and session.
 * They also cover page control (title, orientation, opening and closing pages, zoom, history,
 * back) and opening links and files in other apps. The rest cover selectors answered through
 * activity results, session expiry, screen on and off notices, and the staff search.
 */
package com.garlerel.h5frame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.blessing.BlessingManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.organization.OrganizationManager;
import com.garlerel.h5frame.page.PageManager;
import com.garlerel.h5frame.persist.NewKVStorage;
import com.garlerel.h5frame.storage.SessionService;
import com.garlerel.h5frame.storage.StorageService;
import com.garlerel.h5frame.student.StudentContextManager;
import com.garlerel.host.Host;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.baseprojectframelibrary.SessionExpiryTest;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.selector.ActGradeSelector;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.yxsmarteducationlibrary.main.home.BgService;
import com.garlerel.yxsmarteducationlibrary.main.contact.Screens;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch;
import com.garlerel.yxteacher.jj.R;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActSelectVoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native services a bundle's page reaches through _android_context. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobTest {

    @Test
    public void ajaxGoesThroughTheSessionAndStorageKeepsThePagesValues() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);

        NetworkManager ajax = (NetworkManager) bridge.getService("ajaxClient");
        String session = ((SessionService) bridge.getService("sessionManager")).getCurrentSessionUuid();
        // The body carries the session uuid the page's session service holds; completion is
        // announced by an _android_ajax_complete call naming the token that executeJSON returned.
        String token = ajax.executeJSON("{\"url\":\"" + bridge.getApiPath() + "v1.0/inquireTodoCenterItemListAccount.json\","
                + "\"body\":\"sessionUuid=" + session + "&pageIndex=1&pageSize=10\"}");
        Host.waitFor(() -> ("javascript:_android_ajax_complete('" + token + "')").equals(H5Jobs.lastUrl(h5)), 10000);
        // getData gives a JSON wrapper whose content field holds the server's reply as a string,
        // so the reply is parsed a second time.
        String content = JSON.parseObject(ajax.getData(token)).getString("content");
        assertEquals("SUCCESS", JSON.parseObject(content).getString("flag"));
        assertTrue(content.contains("批改七年级1班语文作业"));

        StorageService storage = (StorageService) bridge.getService("storageManager");
        storage.setItem("draft", "家长会通知");
        // Writing the same key twice keeps only the later value.
        storage.setItem("draft", "家长会改期");
        assertEquals("家长会改期", storage.getItem("draft"));
        // Each stored item is a NewKVStorage row that records the bundle and session it was saved
        // under.
        NewKVStorage row = DataSupport.where("key = ?", "draft").findFirst(NewKVStorage.class);
        assertEquals(H5Jobs.APP, row.getComponent_name());
        assertEquals(session, row.getSessionUuid());
        storage.removeItem("draft");
        assertNull(storage.getItem("draft"));
        storage.setItem("tab", "2");
        // clear removes the page's items, so the key set just before is gone as well.
        storage.clear();
        assertNull(storage.getItem("tab"));

        // a list the page kept answers its next request at once, before the network does
        ajax.putCache("{\"request\":{\"cacheKey\":\"todo-list\"},\"content\":\"{\\\"flag\\\":\\\"CACHED\\\"}\"}");
        String cached = ajax.executeJSON("{\"url\":\"" + bridge.getApiPath() + "v1.0/inquireTodoCenterItemListAccount.json\","
                + "\"body\":\"sessionUuid=" + session + "\",\"useCache\":true,\"cacheKey\":\"todo-list\"}");
        java.util.List<String> answers = new java.util.ArrayList<>();
        Host.waitFor(() -> {
            String answer = ajax.getData(cached);
            // getData gives the text null until a reply is there; each reply found is recorded as
            // its cache flag and content, and the wait ends once two answers have been recorded.
            if (!"null".equals(answer)) answers.add(JSON.parseObject(answer).getBoolean("cache") + " " + JSON.parseObject(answer).getString("content"));
            return answers.size() == 2;
        }, 20000);
        // Only the cached answer is asserted; the network answer also arrives, but its content is
        // not checked.
        assertTrue(answers.toString(), answers.contains("true {\"flag\":\"CACHED\"}"));
    }

    @Test
    public void pageManagerSetsTheTitleOpensAnotherPageClosesAndGoesBack() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        PageManager page = (PageManager) H5Jobs.bridge(h5).getService("pageManager");

        page.showTitle("班级通知详情");
        // showTitle takes effect asynchronously, so the test waits for the title bar to become
        // visible before reading its text.
        Host.waitFor(() -> h5.findViewById(org.litepal.R.id.title).getVisibility() == View.VISIBLE, 5000);
        assertEquals("班级通知详情", ((CommonTitleView) h5.findViewById(org.litepal.R.id.title)).getTiteText());
        page.screenOrientationLandscape();
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, h5.getRequestedOrientation());

        page.loadBundle(H5Jobs.APP, "index.html#/notice/detail?noticeId=1");
        // The first page is paused, as the system would pause it when another page starts over it.
        H5Jobs.controller().pause();
        H5Activity detail = Host.next(H5Activity.class);
        Host.waitFor(() -> detail.cfg != null, 10000);
        assertEquals("file://" + H5Jobs.deployed("index.html").getAbsolutePath() + "#/notice/detail?noticeId=1", H5Jobs.lastUrl(detail));
        ((PageManager) H5Jobs.bridge(detail).getService("pageManager")).close();
        // close finishes only the page whose bridge it came from; the first page stays open.
        assertTrue(detail.isFinishing());
        // the system ends the closed page and the first one comes back: back on its only view closes it
        Host.closeScreens();
        H5Jobs.controller().resume();
        page.back();
        Host.waitFor(h5::isFinishing, 5000);
    }

    @Test
    public void pageZoomsForgetsItsHistoryOpensLinksAndFilesInOtherAppsAndShowsSupervisionFiles() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);
        PageManager page = (PageManager) bridge.getService("pageManager");
        android.webkit.WebView web = H5Jobs.webView(h5);

        page.setImgZoom(true);
        // isImgZoom turns true once the request is applied, so the web view's zoom controls are
        // checked only after that.
        Host.waitFor(page::isImgZoom, 5000);
        assertTrue(web.getSettings().getBuiltInZoomControls());
        page.setImgZoom(false);
        Host.waitFor(() -> !page.isImgZoom(), 5000);

        // a link, and the page's own file through the app's file provider
        NetworkManager ajax = (NetworkManager) bridge.getService("ajaxClient");
        String link = bridge.getApiPath() + "notice/1";
        ajax.openUrlSystem(link);
        // A web link is opened as a VIEW intent with the same Uri, wrapped in a chooser.
        assertEquals(Uri.parse(link), chosen(h5).getData());
        File index = H5Jobs.deployed("index.html");
        ajax.openUrlSystem("file://" + index.getAbsolutePath());
        Uri file = chosen(h5).getData();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", file.getAuthority());
        assertTrue(file.getPath(), file.getPath().endsWith("/deploy/" + H5Jobs.APP + "/index.html"));

        // A supervision file request opens CloudMainActivity for the given drive and file, and its
        // listing must show 课程表.txt.
        page.inquireSupervisionFile("{\"panId\":1,\"fileId\":1,\"readOnly\":true}");
        H5Jobs.controller().pause();
        com.garlerel.cloudplate.CloudMainActivity supervision = Host.next(com.garlerel.cloudplate.CloudMainActivity.class);
        Screens.waitForText(supervision.getWindow().getDecorView(), "课程表.txt");
        Host.closeScreens();

        H5Jobs.controller().resume();

        // once the page forgot where it came from, back closes it
        shadowOf(web).pushEntryToHistory(H5Jobs.lastUrl(h5) + "#/notice");
        shadowOf(web).pushEntryToHistory(H5Jobs.lastUrl(h5) + "#/notice/detail");
        assertTrue(web.canGoBack());
        page.clearHistory();
        Host.waitFor(() -> !web.canGoBack(), 5000);
        page.back();
        Host.waitFor(h5::isFinishing, 5000);
    }

    /** What the page opened in another app: the VIEW intent inside the system's chooser. */
    private static Intent chosen(H5Activity h5) {
        Intent started = shadowOf(h5).getNextStartedActivity();
        // Both the chooser action and the inner VIEW action are asserted, so any other kind of
        // start fails the test here.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent view = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    @Test
    public void selectorResultsComeBackToThePageUnderTheirToken() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);

        OrganizationManager organization = (OrganizationManager) bridge.getService("OrganizationManager");
        organization.callSingleEmployeeSelector("{}");
        // answer takes the selector the page started and returns its token; the page is then told
        // through a callback naming that token.
        String token = answer(h5, ActOwn.class, "[{\"employeeId\":2002,\"name\":\"李老师\"}]");
        Host.waitFor(() -> ("javascript:_android_on_employee_select(\"" + token + "\");").equals(H5Jobs.lastUrl(h5)), 5000);
        assertTrue(organization.getData(token).contains("李老师"));

        StudentContextManager students = (StudentContextManager) bridge.getService("StudentContextManager");
        students.callClassSelector("1");
        String classToken = answer(h5, ActGradeSelector.class, "[{\"classId\":\"7101\",\"className\":\"1班\"}]");
        Host.waitFor(() -> ("javascript:_android_on_class_select(\"" + classToken + "\");").equals(H5Jobs.lastUrl(h5)), 5000);
        assertTrue(students.getData(classToken).contains("7101"));
        // A second read under the same token is empty, so each selector result is handed to the
        // page only once.
        assertEquals("", students.getData(classToken));

        BlessingManager blessing = (BlessingManager) bridge.getService("blessingManager");
        blessing.selectBlessingVoice("{\"voiceBlessId\":5001}");
        // The voice selector is started with the page's current voiceBlessId, 5001, as an extra;
        // the answer then picks 5002.
        assertEquals(5001L, shadowOf(h5).peekNextStartedActivityForResult().intent.getLongExtra("voiceBlessId", 0));
        String voiceToken = answer(h5, ActSelectVoice.class, "[{\"voiceBlessId\":5002}]");
        Host.waitFor(() -> ("javascript:_android_on_voice_select(\"" + voiceToken + "\");").equals(H5Jobs.lastUrl(h5)), 5000);
        assertTrue(blessing.getData(voiceToken).contains("5002"));
    }

    @Test
    public void aPageWhoseSessionEndedSendsTheUserToLogIn() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);
        NetworkManager ajax = (NetworkManager) bridge.getService("ajaxClient");
        String session = ((SessionService) bridge.getService("sessionManager")).getCurrentSessionUuid();
        // Clearing the server's sessions ends the page's session without logging out locally, so
        // the next ajax reply carries invalid_session.
        Host.server().sessions.clear();
        String token = ajax.executeJSON("{\"url\":\"" + bridge.getApiPath() + "v1.0/inquireTodoCenterItemListAccount.json\","
                + "\"body\":\"sessionUuid=" + session + "&pageIndex=1&pageSize=10\"}");
        Host.waitFor(() -> ("javascript:_android_ajax_complete('" + token + "')").equals(H5Jobs.lastUrl(h5)), 10000);
        String content = JSON.parseObject(ajax.getData(token)).getString("content");
        assertEquals("invalid_session", JSON.parseObject(content).getString("flag"));

        // the page asks to log in again: the account dialog, and its OK leads to the log-in page
        ((PageManager) bridge.getService("pageManager")).login();
        DialogAccountException dialog = SessionExpiryTest.accountDialogOn(h5);
        // The app still counts as logged in until the dialog's OK is pressed; the click is what
        // logs out and closes the page.
        assertTrue(CommonUtils.isLogin());
        dialog.findViewById(com.garlerel.baseprojectframelibrary.R.id.base_account_ok).performClick();
        assertFalse(CommonUtils.isLogin());
        assertTrue(h5.isFinishing());
        Host.next(LoginActivity.class);
    }

    @Test
    public void theScreenGoingOffAndUnlockingIsToldToTheOpenPage() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        // SCREEN_OFF reaches the page as status 0, and USER_PRESENT, sent on unlock, as status 1.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.waitFor(() -> "javascript:_android_screen_status_change(\"0\");".equals(H5Jobs.lastUrl(h5)), 10000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.waitFor(() -> "javascript:_android_screen_status_change(\"1\");".equals(H5Jobs.lastUrl(h5)), 10000);
    }

    @Test
    public void theSearchSelectorHandsTheColleagueFoundToThePage() throws Exception {
        ActMainTab main = H5Jobs.logInAndInstall();
        // the system runs the staff sync the main tabs started: the search looks colleagues up in its store
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!BgService.class.getName().equals(sync.getComponent().getClassName())) sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is created and run by hand because Robolectric only records started
        // services; startCommand runs the sync with start id 1.
        Robolectric.buildService(BgService.class, sync).create().startCommand(0, 1);
        // The search reads local Employee rows, so the test waits until the colleague with id 2002
        // has been stored.
        Host.waitFor(() -> DataSupport.where("employeeId = ?", "2002").count(Employee.class) > 0, 15000);
        H5Activity h5 = H5Jobs.openApp(main);
        OrganizationManager organization = (OrganizationManager) H5Jobs.bridge(h5).getService("OrganizationManager");
        assertEquals("2002", searchSelect(h5, organization, "李"));
        // the recent entry is handed back the same way
        assertEquals("2002", searchSelect(h5, organization, null));
    }

    /** The page's search selector: the keyword typed (null: the recent entries shown), 李老师 tapped; the employeeId the page reads. */
    private static String searchSelect(H5Activity h5, OrganizationManager organization, String keyword) throws Exception {
        organization.callSearchSelector();
        ShadowActivity.IntentForResult started = shadowOf(h5).getNextStartedActivityForResult();
        // The search activity is built from the intent the page started, because Robolectric does
        // not launch it by itself.
        ActSearch search = Robolectric.buildActivity(ActSearch.class, started.intent).setup().get();
        if (keyword != null) ((TextView) search.findViewById(R.id.edit_search)).setText(keyword);
        Screens.tap(Screens.shownList(search, R.id.recy), "李老师");
        assertTrue(search.isFinishing());
        // The previous URL is kept so that a second call does not match the callback left by the
        // first.
        String before = H5Jobs.lastUrl(h5);
        shadowOf(h5).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Host.waitFor(() -> H5Jobs.lastUrl(h5).startsWith("javascript:_android_on_search_select(") && !H5Jobs.lastUrl(h5).equals(before), 5000);
        String token = H5Jobs.lastUrl(h5).replaceAll(".*\\(\"(.*)\"\\);", "$1");
        // The page's data is an object with a data array; the first entry's employeeId is what the
        // page reads.
        return JSON.parseObject(organization.getData(token)).getJSONArray("data").getJSONObject(0).getString("employeeId");
    }

    /** The selector the page started answers as it does when the user confirms; returns the token. */
    private static String answer(H5Activity h5, Class<? extends Activity> selector, String data) {
        ShadowActivity.IntentForResult started = shadowOf(h5).getNextStartedActivityForResult();
        assertEquals(selector.getName(), started.intent.getComponent().getClassName());
        String token = started.intent.getStringExtra("token");
        // The reply puts the token back as an extra beside the data JSON, as a confirming selector
        // does, so the page can match the result to its request.
        shadowOf(h5).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", data).putExtra("token", token));
        return token;
    }
}
