/*
 * Checks the home header's banner cards and the scan button. The to-do card opens the to-do H5 app
 * and the news card opens the news app at the article. A scanned code opens an H5 app page, hands
 * an ordinary link to a browser chooser, or is refused with a toast. card() pages through the
 * banner to find a card by its text. scan() plays the scanner's part by answering the home
 * screen's activity-for-result request with a QR result. The news test adds a "commonApps" row to
 * the server and removes it in its finally block.
 */
package com.garlerel.yxsmarteducationlibrary.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.H5Jobs;
import com.garlerel.host.Host;
import com.garlerel.lib_scan.CustomCaptureActivity;
import com.garlerel.yxsmarteducationlibrary.main.home.FragHomeTemp;
import com.garlerel.yxteacher.jj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeHeaderAndScanJobTest {

    /**
     * A fresh process after each test leaves no screens or H5 state for the next one.
     */
    @After
    public void forgetScreens() throws Exception {
        Host.freshProcess();
    }

    /** The banner card showing this text. */
    private static View card(View home, String text) {
        ViewGroup banner = home.findViewById(R.id.banner);
        if (banner == null) return null;
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Pages are switched without smooth scrolling and then laid out, so the ViewPager
            // creates the child for the current page before its text is read.
            pager.setCurrentItem(i, false);
            MainTabs.layout(pager);
            for (int c = 0; c < pager.getChildCount(); c++) {
                TextView content = pager.getChildAt(c).findViewById(R.id.card_content_txt);
                if (content != null && text.contentEquals(content.getText())) return pager.getChildAt(c);
            }
        }
        return null;
    }

    @Test
    public void theNewsAndToDoCardsOpenTheirApps() throws Exception {
        // The news app is added to this account's "my apps" with sort code -1 so that its card
        // appears. The finally block removes the same object again.
        JSONObject news = JSONObject.parseObject("{\"accountId\":1001,\"tenantId\":11,\"appKey\":\"YX_NEWS_APP\",\"sortCode\":-1}");
        Host.server().table("commonApps").add(news);
        try {
            ActMainTab main = Host.logInToMain("13800000001", "123456");
            View home = MainTabs.fragment(main, FragHomeTemp.class).getView();
            String todos = main.getString(R.string.todo_center_more_tip, 2);
            MainTabs.waitFor(() -> card(home, todos) != null && card(home, "九江第一中学召开期末教学工作会议") != null
                    && MainTabs.settled(main, "YX_NEWS_APP"));
            MainTabs.clearStarted();
            card(home, todos).performClick();
            assertTrue(String.valueOf(MainTabs.started(H5Activity.class).getExtras()).contains("YX_TODOCENTER_APP"));
            card(home, "九江第一中学召开期末教学工作会议").performClick();
            // The news card opens the news app's H5 page. Its last URL must name the app and end
            // with the article's id.
            String article = H5Jobs.lastUrl(H5Jobs.page());   // the news app, installed from the server, at the article
            assertTrue(article, article.contains("YX_NEWS_APP") && article.endsWith("8601"));
        } finally {
            Host.server().table("commonApps").remove(news);
        }
    }

    /** Taps scan on the home title and returns the code as the scanner hands it back. */
    private static void scan(ActMainTab main, String code) throws Exception {
        MainTabs.fragment(main, FragHomeTemp.class).getView().findViewById(R.id.base_title_right).performClick();
        Host.pass(100);
        // The scan button starts the scanner for a result, which is read here so it can be
        // answered below.
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The scanner's start is also taken off MainTabs' started list, so the activity the result
        // leads to is the next one there.
        MainTabs.started(CustomCaptureActivity.class);
        Intent result = new Intent();
        result.putExtra("SCAN_RESULT", code);
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // The result is delivered with RESULT_OK, carrying the code and its format, as a real
        // scanner would send it.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        Host.pass(100);
    }

    @Test
    public void aScannedCodeOpensItsAppOrTheBrowserOrIsRefused() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        MainTabs.waitFor(() -> MainTabs.gridNames(main).size() > 3);
        // The class notice app is deployed with its notice detail page, so a scanned code for it
        // can open a notice.
        MainTabs.deploy("YX_WISDOM-TEACHER_CLASSNOTICE_APP", "班级通知", "index.html#/notice/detail?noticeId=");
        MainTabs.clearStarted();

        // The part after "__YUE_XUN_SCAN_SCHEMA=" names the app key and, after the colon, the id
        // 7, which reaches the page as noticeId=7.
        scan(main, "http://jj.example/index.html#__YUE_XUN_SCAN_SCHEMA=YX_WISDOM-TEACHER_CLASSNOTICE_APP:7");
        Intent app = MainTabs.started(H5Activity.class);
        assertTrue(String.valueOf(app.getExtras()), String.valueOf(app.getExtras()).contains("noticeId=7"));

        scan(main, "http://www.example.com/page.html");
        // An ordinary link is not opened directly but through a chooser. The link is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = MainTabs.started(null);
        assertEquals("http://www.example.com/page.html", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Text that is not a link opens nothing and shows the "unsupported scan type" toast.
        scan(main, "这不是链接");
        MainTabs.waitFor(() -> MainTabs.toasted("不支持该类型扫描"));
    }
}
