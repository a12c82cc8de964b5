/*
 * Covers the favourite-links list under Mine: listing, opening through a chooser, adding, editing,
 * deleting, a long URL shortened on save, and text shared by another app arriving as a new link.
 * Each change goes through FavoriteDetailAct. The save helper fills it, waits for it to finish and
 * delivers its result to FavoriteAct, so the list can reload. Assertions read the adapter's data
 * and the server's favoriteLinks and shortLinks tables, which Steps.keep and Steps.putBack take
 * and restore around each test.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.Steps;
import com.garlerel.yxteacher.jj.R;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLinkJobTest {

    private String kept;

    @Before
    public void keep() throws Exception {
        kept = Steps.keep("favoriteLinks", "shortLinks");
    }

    @After
    public void putBack() throws Exception {
        Steps.putBack(kept);
    }

    /** Mine → 链接: the list of the user's own and the school's links. */
    private static FavoriteAct links() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        main.findViewById(R.id.my_layout).performClick();
        Host.waitFor(() -> main.findViewById(R.id.link) != null, 10000);
        main.findViewById(R.id.link).performClick();
        // The list opens with two rows, the user's own and the school's, which every test starts
        // from.
        FavoriteAct links = Host.next(FavoriteAct.class);
        rows(links, 2);
        return links;
    }

    private static RecyclerView rows(FavoriteAct links, int count) throws InterruptedException {
        RecyclerView list = links.findViewById(R.id.recy);
        // Waits on the adapter's data size rather than the RecyclerView's child count, so rows not
        // yet laid out still count.
        Host.waitFor(() -> ((FavoriteAdapter) list.getAdapter()).getData().size() == count, 10000);
        return list;
    }

    private static void tap(FavoriteAct links, int position, int id) throws InterruptedException {
        Steps.row(links.findViewById(R.id.recy), position).findViewById(id).performClick();
    }

    /** Fills the add/edit page and taps 确定; the page closes and its result reaches the list. */
    private static void save(FavoriteAct links, FavoriteDetailAct page, String name, String url) throws InterruptedException {
        ((TextView) page.findViewById(R.id.text_name)).setText(name);
        ((TextView) page.findViewById(R.id.text_context)).setText(url);
        page.findViewById(R.id.base_title_right).performClick();
        Host.waitFor(page::isFinishing, 10000);
        // Results between these activities are not delivered by the runtime here. receiveResult
        // hands the page's result code and intent to the list, as onActivityResult would, and the
        // list then reloads.
        shadowOf(links).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static JSONObject link(String name) throws Exception {
        // Returns the server's favoriteLinks row with that exact linkName. The delete check
        // expects null once the row is gone.
        return Host.server().find("favoriteLinks", "linkName", name);
    }

    @Test
    public void linksAreListedOpenedAddedEditedAndDeleted() throws Exception {
        FavoriteAct links = links();
        RecyclerView list = links.findViewById(R.id.recy);
        assertTrue(Steps.texts(Steps.row(list, 0)).containsAll(java.util.Arrays.asList("国家中小学智慧教育平台", "https://basic.smartedu.cn")));
        assertTrue(Steps.texts(Steps.row(list, 1)).contains("九江第一中学官网"));

        // open: the browser chooser with the link
        tap(links, 0, R.id.content);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Opening a link starts a chooser, not a browser directly. The wrapped intent's data
        // string is the row's URL.
        assertEquals("https://basic.smartedu.cn", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // add
        links.findViewById(R.id.base_title_right).performClick();
        save(links, Host.next(FavoriteDetailAct.class), "教研网", "http://jy.example/home");
        // A new link is stored under the logged-in account, 1001.
        assertEquals(1001, link("教研网").getIntValue("accountId"));
        rows(links, 3);

        // edit the own link; the school's link may not be edited
        int own = position(list, "教研网");
        tap(links, own, R.id.favorite_edit);
        FavoriteDetailAct edit = Host.next(FavoriteDetailAct.class);
        assertEquals("教研网", Steps.text(edit, R.id.text_name));
        save(links, edit, "市教研网", "http://jy.example/city");
        assertEquals("http://jy.example/city", link("市教研网").getString("linkUrl"));
        assertTrue(Steps.texts(Steps.row(list, own)).containsAll(java.util.Arrays.asList("市教研网", "http://jy.example/city")));
        // Editing the school's link is refused with a toast, and no edit page is started, as the
        // null next started activity checks.
        tap(links, position(list, "九江第一中学官网"), R.id.favorite_edit);
        assertEquals("您无权修改该链接", Steps.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // delete
        tap(links, position(list, "市教研网"), R.id.favorite_delete);
        // Deletion happens only after the DeleteDialog's OK, and then the list drops back to two
        // rows.
        Steps.dialog(DeleteDialog.class).findViewById(R.id.btn_ok).performClick();
        rows(links, 2);
        assertNull(link("市教研网"));
        assertEquals("删除成功", Steps.toast());
    }

    private static int position(RecyclerView list, String name) {
        List<FavoriteBean> data = ((FavoriteAdapter) list.getAdapter()).getData();
        // Linear scan of the adapter's data by link name. A missing name throws AssertionError
        // naming the row, so the test fails.
        for (int i = 0; i < data.size(); i++) if (name.equals(data.get(i).getLinkName())) return i;
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aLongLinkIsSavedShortened() throws Exception {
        FavoriteAct links = links();
        // Keeps the app's original client so the finally block can put it back on the shared OkGo
        // instance.
        OkHttpClient appClient = OkGo.getInstance().getOkHttpClient();
        // the shortener's host reaches the server stand-in's transformedUrl (test only)
        int port = Integer.parseInt(Host.server().address().split(":")[1]);
        OkGo.getInstance().setOkHttpClient(appClient.newBuilder().addInterceptor(chain -> {
            // Only requests to the shortener host are rerouted to the test server on 127.0.0.1.
            // All others go through unchanged.
            if (!"shortlink.example".equals(chain.request().url().host())) return chain.proceed(chain.request());
            HttpUrl to = chain.request().url().newBuilder().host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(to).build());
        }).build());
        try {
            StringBuilder url = new StringBuilder("http://jy.example/search?q=");
            while (url.length() < 300) url.append("abcdefghij");
            links.findViewById(R.id.base_title_right).performClick();
            save(links, Host.next(FavoriteDetailAct.class), "长链接", url.toString());
            JSONObject shortened = Host.server().find("shortLinks", "sourceChain", url.toString());
            // The stored URL is the shortener host plus "/s/" and the code the server gave this
            // long URL, not the URL that was typed.
            assertEquals("http://shortlink.example/s/" + shortened.getString("code"), link("长链接").getString("linkUrl"));
            rows(links, 3);
        } finally {
            // Restores the original client even if an assertion fails, so later requests are not
            // rerouted.
            OkGo.getInstance().setOkHttpClient(appClient);
        }
    }

    @Test
    public void textSharedByAnotherAppIsAddedAsALink() throws Exception {
        links();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "分享的文章").putExtra(Intent.EXTRA_TEXT, "https://news.example/a/1");
        // the phone's share sheet offers the app's link page among its targets; the user picks it
        ResolveInfo target = null;
        // Keeps the resolved entry for FavoriteDetailAct. If the manifest gave that activity no
        // matching filter, target would stay null and the next line would throw.
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0)) {
            if (FavoriteDetailAct.class.getName().equals(r.activityInfo.name)) target = r;
        }
        send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        FavoriteDetailAct page = Robolectric.buildActivity(FavoriteDetailAct.class, send).setup().get();
        // The page prefills the name from EXTRA_SUBJECT and the URL from EXTRA_TEXT.
        assertEquals("分享的文章", Steps.text(page, R.id.text_name));
        assertEquals("https://news.example/a/1", Steps.text(page, R.id.text_context));
        page.findViewById(R.id.base_title_right).performClick();
        Host.waitFor(page::isFinishing, 10000);
        assertEquals("https://news.example/a/1", link("分享的文章").getString("linkUrl"));
    }
}
