/*
 * Runs one end-to-end search in the cloud drive under Robolectric. Search opens from the first
 * tab, and the keyword is checked to be stored as history. The matching folder opens its list, and
 * a file is shared from it. A second search for the file starts the preview, whose URL must carry
 * the file's uuid, and the file is then shared from the search screen. The search activity stays
 * open throughout, so its text field and submit button are reused for the second query.
 */
package com.garlerel.cloudplate;

import android.view.View;
import android.widget.TextView;

import com.garlerel.cloudplate.entity.InqueryHistoryBean;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {

    /** Job 6: a search across the drives finds the school's folder and file, keeps the key in the history; a folder found opens its list, a file its preview, and the file is shared to a colleague from both screens. */
    @Test
    public void searchAcrossDrivesWithHistory() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        Cloud.waitForMyDrive(cloud);
        Cloud.tap(Cloud.tab(cloud, 0), "搜索");
        PlateSearchActivity search = Host.next(PlateSearchActivity.class);
        View screen = search.getWindow().getDecorView();
        ((TextView) search.findViewById(R.id.filter_etxt)).setText("教学");
        search.findViewById(R.id.title_right_btn).performClick();
        Cloud.waitForText(screen, "教学资料");
        // The history row is checked right after the results appear, so the key is stored by the
        // time a search answers.
        assertEquals("教学", DataSupport.findFirst(InqueryHistoryBean.class).getKey());

        Cloud.tap(screen, "教学资料");
        PlateSearchSecondActivity folder = Host.next(PlateSearchSecondActivity.class);
        Cloud.waitForText(folder.getWindow().getDecorView(), "课程表.txt");
        Cloud.shareToColleague(folder, folder.getWindow().getDecorView(), 1005, "周主任");

        ((TextView) search.findViewById(R.id.filter_etxt)).setText("课程表");
        search.findViewById(R.id.title_right_btn).performClick();
        Cloud.tap(screen, "课程表.txt");
        // The preview is started from the search screen, not from the folder screen; peek waits
        // without taking the intent so the next line can consume it.
        Host.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null, 10000);
        android.content.Intent preview = shadowOf(search).getNextStartedActivity();
        assertEquals(H5PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String url = preview.getStringExtra("url");
        // The preview URL must name the file by the uuid the server holds for fileId 2, the file
        // listed as 课程表.txt.
        String fileUuid = Cloud.row("panFiles", "fileId", 2).getString("fileUuid");
        assertTrue(url, url.contains("fileUuid=" + fileUuid));

        Cloud.shareToColleague(search, screen, 1004, "陈主任");
    }
}
