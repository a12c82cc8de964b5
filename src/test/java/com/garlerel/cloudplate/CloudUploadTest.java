package com.garlerel.cloudplate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {

    /** Job 2: a local file picked from the + menu lands in my drive, and the transfer list shows it. */
    @Test
    public void uploadALocalFileIntoMyDrive() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        View mine = Cloud.tab(cloud, 0);
        Cloud.waitForMyDrive(cloud);
        Object panId = Host.server().find("pans", "accountId", 1001).get("panId");

        mine.findViewById(R.id.right_iv_add).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.upload_file_local).performClick();
        Intent pick = shadowOf(cloud).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction())) pick = shadowOf(cloud).getNextStartedActivityForResult().intent;

        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "教案.txt");
        Files.write(file.toPath(), "第一课 春".getBytes(StandardCharsets.UTF_8));
        shadowOf(cloud).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "教案.txt") != null, 30000);
        JSONObject uploaded = Host.server().find("panFiles", "fileName", "教案.txt");
        assertEquals(String.valueOf(panId), uploaded.getString("panId"));
        assertEquals(file.length(), uploaded.getLongValue("fileSize"));
        Cloud.waitForText(mine, "教案.txt");

        mine.findViewById(R.id.right_iv_trans).performClick();
        UpLoadAndDownloadActivity transfers = Host.next(UpLoadAndDownloadActivity.class);
        Cloud.tap(transfers.getWindow().getDecorView(), "上传");
        Cloud.waitForText(transfers.getWindow().getDecorView(), "上传完成(1)");
        Cloud.waitForText(transfers.getWindow().getDecorView(), "教案.txt");
    }
}
