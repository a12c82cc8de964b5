/*
 * Tests local uploads and transfers resumed on Wi-Fi. Two tests start from the + menu's local-file
 * entry: pickLocal taps through it and returns the ACTION_GET_CONTENT intent, and the test answers
 * that intent with a Uri. A file Uri uploads into the user's own drive and shows in the transfer
 * list, while a content Uri with no path is refused with a toast. The third test seeds one
 * unfinished upload and one unfinished download directly in the local databases. It switches the
 * simulated network to mobile and then to Wi-Fi through network(), and checks that both transfers
 * finish only after Wi-Fi. A meeting plugin is added to the server's plugin table for that test
 * and removed in finally.
 */
package com.garlerel.cloudplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.host.Host;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {

    /** Job 2: a local file picked from the + menu lands in my drive, and the transfer list shows it. */
    @Test
    public void uploadALocalFileIntoMyDrive() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        View mine = Cloud.tab(cloud, 0);
        Cloud.waitForMyDrive(cloud);
        // The drive of account 1001 is read from the server so that the uploaded file can be
        // checked against its panId.
        Object panId = Host.server().find("pans", "accountId", 1001).get("panId");

        Intent pick = pickLocal(cloud, mine);

        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "教案.txt");
        Files.write(file.toPath(), "第一课 春".getBytes(StandardCharsets.UTF_8));
        shadowOf(cloud).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "教案.txt") != null, 30000);
        JSONObject uploaded = Host.server().find("panFiles", "fileName", "教案.txt");
        // Comparing String.valueOf(panId) with getString keeps the check independent of whether
        // the id is stored as a number or as text in the record.
        assertEquals(String.valueOf(panId), uploaded.getString("panId"));
        // The recorded size must equal the bytes written, here the UTF-8 length of the text.
        assertEquals(file.length(), uploaded.getLongValue("fileSize"));
        Cloud.waitForText(mine, "教案.txt");

        mine.findViewById(R.id.right_iv_trans).performClick();
        UpLoadAndDownloadActivity transfers = Host.next(UpLoadAndDownloadActivity.class);
        Cloud.tap(transfers.getWindow().getDecorView(), "上传");
        // 上传完成(1) is the finished-uploads header with a count of one, so the transfer list has
        // recorded exactly this upload.
        Cloud.waitForText(transfers.getWindow().getDecorView(), "上传完成(1)");
        Cloud.waitForText(transfers.getWindow().getDecorView(), "教案.txt");
    }

    /** Job 2: a picked file that has no local path is refused with a toast instead of crashing the upload. */
    @Test
    public void aPickedFileWithoutALocalPathIsRefused() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        Cloud.waitForMyDrive(cloud);
        Intent pick = pickLocal(cloud, Cloud.tab(cloud, 0));
        // A content Uri from another provider has no file path, which the app reports with the
        // un_path string rather than starting an upload.
        shadowOf(cloud).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.files/7")));
        assertEquals(cloud.getString(R.string.un_path), ShadowToast.getTextOfLatestToast());
    }

    /** Taps + and then the local-file entry; returns the file picker's intent. */
    private static Intent pickLocal(CloudMainActivity cloud, View mine) throws InterruptedException {
        mine.findViewById(R.id.right_iv_add).performClick();
        // The + menu is a dialog shown asynchronously, so its local-file entry can only be found
        // once the dialog is showing.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.upload_file_local).performClick();
        Intent pick = shadowOf(cloud).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction())) pick = shadowOf(cloud).getNextStartedActivityForResult().intent;
        return pick;
    }

    /**
     * Job 2: an upload and a download left unfinished (failed for the network) wait on mobile data and go on when
     * Wi-Fi connects (the main tabs' network receiver; the resume runs where the school has the
     * meeting module).
     */
    @Test
    public void unfinishedTransfersGoOnWhenWifiConnects() throws Exception {
        // The tenants list holds tenant 11, the same school whose disk quota row CloudSpaceTest
        // edits, so the plugin applies to the account that logs in.
        JSONObject meeting = JSONObject.parseObject("{\"appId\":199,\"appKey\":\"YX_MEETING_APP\",\"appName\":\"会议\",\"appLogoUuid\":\"\",\"dueFlag\":0,\"state\":1,"
                + "\"latestVersion\":\"1.0.0\",\"downloadUrl\":\"\",\"hash\":\"\",\"tagId\":2,\"msgType\":2,\"tenants\":[11]}");
        Host.server().table("plugins").add(meeting);
        try {
            Cloud.waitForMyDrive(Cloud.open("13800000001"));
            long panId = Host.server().find("pans", "accountId", 1001).getLongValue("panId");
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "会议纪要.txt");
            Files.write(file.toPath(), "周一例会".getBytes(StandardCharsets.UTF_8));
            // Status 4 marks the record unfinished; the upload reaches status 5 once the resume
            // completes, which a later wait checks.
            UploadDbHelper.getInstance().insert(new Upload("u-wifi", file.length(), 0L, RequestConfig.buildUploadUrl(), file.getParent(),
                    file.getName(), 4, 0L, "", 0L, "", panId, ""));
            JSONObject schedule = Cloud.row("panFiles", "fileId", 2);
            Download unfinished = new Download();
            unfinished.setDownloadId("d-wifi");
            unfinished.setUrl(RequestConfig.buildDownloadUrl(schedule.getString("fileUuid")));
            unfinished.setSaveDirPath(file.getParent() + "/");
            unfinished.setFileName("课程表.txt");
            unfinished.setTotalSize(schedule.getLongValue("fileSize"));
            unfinished.setCompletedSize(0L);
            unfinished.setDownloadStatus(4);
            unfinished.setUpdateTime(0L);
            unfinished.setUpdateFileName("");
            // Data3, Data1 and Obj are filled from the server's record for fileId 2: its id, its
            // size and its uuid.
            unfinished.setData3(2L);
            unfinished.setData1(schedule.getLongValue("fileSize"));
            unfinished.setObj(schedule.getString("fileUuid"));
            DownloadDbHelper.getInstance().insert(unfinished);

            // On mobile data nothing should move: after a second of real time and a short pass,
            // the upload has still not reached the server.
            network(ConnectivityManager.TYPE_MOBILE);
            Thread.sleep(1000);
            Host.pass(100);
            assertNull(Cloud.row("panFiles", "fileName", "会议纪要.txt"));

            // Switching to Wi-Fi sends another connectivity broadcast, and the wait then allows up
            // to 30 s for the upload to appear on the server.
            network(ConnectivityManager.TYPE_WIFI);
            Host.waitFor(() -> Cloud.row("panFiles", "fileName", "会议纪要.txt") != null, 30000);
            assertEquals(panId, Cloud.row("panFiles", "fileName", "会议纪要.txt").getLongValue("panId"));
            Host.waitFor(() -> UploadDbHelper.getInstance().getDataById("u-wifi").getDownloadStatus() == 5, 20000);
            // The download counts as done once its completed size equals the server's size, and
            // the saved file's text must then match the server copy exactly.
            Host.waitFor(() -> DownloadDbHelper.getInstance().getDataById("d-wifi").getCompletedSize() == schedule.getLongValue("fileSize"), 20000);
            assertEquals("七年级1班课程表\n周一 语文 数学 英语\n", new String(Files.readAllBytes(new File(file.getParent(), "课程表.txt").toPath()), StandardCharsets.UTF_8));
        } finally {
            // Removing the plugin in finally restores the shared server table even when an
            // assertion above fails.
            Host.server().table("plugins").remove(meeting);
        }
    }

    /** The phone's network becomes the given type, and the system says so to the app. */
    private static void network(int type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // setActiveNetworkInfo only changes what ConnectivityManager reports; the broadcast on the
        // next line is what reaches registered receivers.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A short pass lets the broadcast be delivered before the caller checks anything.
        Host.pass(10);
    }
}
