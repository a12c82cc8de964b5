/*
 * Checks cloud downloads end to end in three ways: through a file's menu, by resuming a partly
 * written file, and by pausing and resuming a task whose connection never answers. The last two
 * tests skip the UI. They insert a Download row into DownloadDbHelper and hand
 * TransmitManager.parse of it to DownloadManager with a DownloadTransmitDbHelper, which updates
 * the same table the tests poll. Each test that inserts its own row deletes it at the end, because
 * the first test expects exactly one download in that table.
 */
package com.garlerel.cloudplate;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.host.Host;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.transmission.download.DownloadManager;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudDownloadTest {

    /** Job 3: 下载 from a file's menu puts the file on disk and in the downloads list. */
    @Test
    public void downloadAFileIntoTheDownloadsList() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        BottomNavigationBar tabs = cloud.findViewById(R.id.bottom_navigation_bar);
        tabs.selectTab(1);
        View common = Cloud.tab(cloud, 1);
        Cloud.tap(common, "教学资料");
        Cloud.tapInRow(common, "课程表.txt", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "下载");

        // Waits for one record whose completed size is positive and equal to its total, so a
        // record that exists but has no bytes yet does not pass.
        Host.waitFor(() -> DownloadDbHelper.getInstance().getAllData().size() == 1
                && DownloadDbHelper.getInstance().getAllData().get(0).getCompletedSize() > 0
                && DownloadDbHelper.getInstance().getAllData().get(0).getCompletedSize().equals(DownloadDbHelper.getInstance().getAllData().get(0).getTotalSize()), 30000);
        Download done = DownloadDbHelper.getInstance().getAllData().get(0);
        File file = new File(done.getSaveDirPath(), done.getFileName());
        // The bytes on disk must match the text the stub server serves for 课程表.txt.
        assertEquals("七年级1班课程表\n周一 语文 数学 英语\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // The transfers button opens the list screen, where the finished download must be shown by
        // name.
        common.findViewById(R.id.right_iv_trans).performClick();
        UpLoadAndDownloadActivity transfers = Host.next(UpLoadAndDownloadActivity.class);
        Cloud.waitForText(transfers.getWindow().getDecorView(), "课程表.txt");
    }

    /** A download resumed from a part on disk ends with the whole file, also where the server sends it all again. */
    @Test
    public void aResumedDownloadEndsWithTheWholeFile() throws Exception {
        Cloud.open("13800000001");
        JSONObject schedule = Cloud.row("panFiles", "fileId", 2);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Writes the file's first 9 bytes: the three characters 七年级 at 3 UTF-8 bytes each. This
        // matches the completed size of 9 set below.
        Files.write(new File(dir, "课程表.txt").toPath(), "七年级".getBytes(StandardCharsets.UTF_8));
        Download part = new Download();
        part.setDownloadId("d-part");
        part.setUrl(RequestConfig.buildDownloadUrl(schedule.getString("fileUuid")));
        part.setSaveDirPath(dir + "/");
        part.setFileName("课程表.txt");
        part.setTotalSize(schedule.getLongValue("fileSize"));
        part.setCompletedSize(9L);
        part.setDownloadStatus(3);
        part.setData1(schedule.getLongValue("fileSize"));
        part.setData3(2L);
        DownloadDbHelper.getInstance().insert(part);
        DownloadManager.getInstance().addDownloadTask(TransmitManager.parse(part), null, new DownloadTransmitDbHelper());

        // The expected text shows that the resumed part was joined to the rest without repeating
        // the first 9 bytes. This must hold whether the server sends only the remaining range or
        // the whole file again.
        Host.waitFor(() -> DownloadDbHelper.getInstance().getDataById("d-part").getDownloadStatus() == 5, 20000);
        assertEquals("七年级1班课程表\n周一 语文 数学 英语\n", new String(Files.readAllBytes(new File(dir, "课程表.txt").toPath()), StandardCharsets.UTF_8));
        DownloadDbHelper.getInstance().delete("d-part");   // the class's other test counts the downloads
    }

    /** A download paused while its thread still waits for the server resumes at once, not when that thread ends. */
    @Test
    public void resumingADownloadStillWaitingForTheServerDoesNotBlock() throws Exception {
        Cloud.open("13800000001");
        // A loopback socket with a backlog of 1 that accepts a connection but never replies, so
        // the download thread stays blocked waiting for a response.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept below gives up after 20 s, so a download that never connects fails the test
        // instead of hanging it.
        silent.setSoTimeout(20000);
        Download slow = new Download();
        slow.setDownloadId("d-slow");
        slow.setUrl("http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/slow.txt");
        slow.setSaveDirPath(RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/");
        slow.setFileName("slow.txt");
        slow.setTotalSize(100L);
        slow.setData1(100L);
        slow.setData3(0L);
        DownloadDbHelper.getInstance().insert(slow);
        DownloadManager.getInstance().addDownloadTask(TransmitManager.parse(slow), null, new DownloadTransmitDbHelper());
        // Returns once the download thread has connected, so the pause below hits a task that is
        // already waiting on the server.
        Socket asked = silent.accept();
        DownloadManager.getInstance().pause("d-slow", new DownloadTransmitDbHelper());
        long start = System.currentTimeMillis();
        DownloadManager.getInstance().resume("d-slow", new DownloadTransmitDbHelper());
        // Resume must return within 5 s even though the old thread is still blocked on the silent
        // socket.
        assertTrue(System.currentTimeMillis() - start < 5000);
        // Closing both ends breaks the blocked connection so the task can end. The test then waits
        // for status 4 in the stored record before removing it.
        silent.close();
        asked.close();
        Host.waitFor(() -> DownloadDbHelper.getInstance().getDataById("d-slow").getDownloadStatus() == 4, 20000);
        DownloadDbHelper.getInstance().delete("d-slow");
    }
}
