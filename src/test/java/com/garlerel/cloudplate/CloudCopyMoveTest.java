/*
 * Copies a school file into the user's own drive and then moves it into a folder there. The test
 * drives the picker screen and checks the stub server's panFiles table after each step. inPan
 * scans that table for a file name within one drive. It compares panId through String.valueOf, so
 * a number and its text form match.
 */
package com.garlerel.cloudplate;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudCopyMoveTest {

    /**
     * Returns the first panFiles row with this name in this drive, or null. A failure to read the
     * table is rethrown as an AssertionError, so callers and waitFor lambdas need not declare it.
     */
    private static JSONObject inPan(Object panId, String name) {
        try {
            for (Object row : Host.server().table("panFiles")) {
                JSONObject file = (JSONObject) row;
                if (name.equals(file.getString("fileName")) && String.valueOf(panId).equals(file.getString("panId"))) return file;
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Job 4: a school file copied into my drive (+, 从云盘中选择), then moved into a folder of mine (移动到). */
    @Test
    public void copyASchoolFileToMyDriveThenMoveIt() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        View mine = Cloud.tab(cloud, 0);
        Cloud.waitForMyDrive(cloud);
        // The id of the account's own drive, used to tell the copy apart from the school original
        // of the same name.
        Object myPanId = Cloud.row("pans", "accountId", 1001).get("panId");
        mine.findViewById(R.id.create_floder).performClick();
        Dialog create = Cloud.dialog();
        Cloud.type(create.getWindow().getDecorView(), "备课");
        create.findViewById(R.id.btn_ok).performClick();
        Cloud.waitForText(mine, "备课");

        mine.findViewById(R.id.right_iv_add).performClick();
        Cloud.dialog().findViewById(R.id.upload_file_online).performClick();
        // The picker is built through a controller, not Host.next, so that after it finishes it
        // can be paused, stopped and destroyed before its result is handed back.
        ActivityController<SelectFileForCloudActivity> pickerScreen = Cloud.nextController(SelectFileForCloudActivity.class);
        SelectFileForCloudActivity picker = pickerScreen.get();
        View screen = picker.getWindow().getDecorView();
        Cloud.tap(screen, "公共文件");
        Cloud.tap(screen, "教学资料");
        Cloud.tap(screen, "课程表.txt");
        picker.findViewById(R.id.ok).performClick();
        // Tapping ok must finish the picker. Its result code and intent are then delivered by hand
        // to the cloud screen's pending request below.
        assertEquals(true, picker.isFinishing());
        pickerScreen.pause().stop().destroy();
        shadowOf(cloud).receiveResult(Cloud.startedForResult(cloud, SelectFileForCloudActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.waitFor(() -> inPan(myPanId, "课程表.txt") != null, 10000);
        // The copy is first expected at parentId 0. The move later sets it to the folder's fileId.
        assertEquals(0L, inPan(myPanId, "课程表.txt").getLongValue("parentId"));

        Cloud.tapInRow(mine, "课程表.txt", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "移动到");
        SelectFileForCloudActivity target = Host.next(SelectFileForCloudActivity.class);
        View targetScreen = target.getWindow().getDecorView();
        Cloud.tap(targetScreen, "我的文件");
        Cloud.tap(targetScreen, "备课");
        // Lets the contents of 备课 load after it is opened, so select confirms that folder.
        Host.pass(500);
        target.findViewById(R.id.select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(target).getResultCode());
        shadowOf(cloud).receiveResult(Cloud.startedForResult(cloud, SelectFileForCloudActivity.class), Activity.RESULT_OK, shadowOf(target).getResultIntent());
        long folderId = inPan(myPanId, "备课").getLongValue("fileId");
        Host.waitFor(() -> inPan(myPanId, "课程表.txt").getLongValue("parentId") == folderId, 10000);
        // The school original, file 2, must still sit in drive 1, so the move changed only the
        // copy.
        assertEquals(1L, Cloud.row("panFiles", "fileId", 2).getLongValue("panId"));
    }
}
