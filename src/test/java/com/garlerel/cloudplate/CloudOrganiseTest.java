/*
 * Creates, renames and deletes folders in the user's own drive through the drive's dialogs,
 * checking each step against the stub server's panFiles table and the list shown. createFolder
 * opens the create dialog, types into its first text field and confirms without waiting. Callers
 * then wait for the server row, a toast or the text. The second test logs one account out through
 * settings and another in. It checks that the new account's folder goes into that account's own
 * drive.
 */
package com.garlerel.cloudplate;

import android.app.Dialog;
import android.view.View;

import com.garlerel.host.Host;
import com.garlerel.mvp.AccountSteps;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.setting.SettingActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CloudOrganiseTest {

    /** The drive's 新建文件夹, with this name typed and confirmed. */
    private static void createFolder(View mine, String name) throws InterruptedException {
        mine.findViewById(R.id.create_floder).performClick();
        Dialog create = Cloud.dialog();
        Cloud.type(create.getWindow().getDecorView(), name);
        create.findViewById(R.id.btn_ok).performClick();
    }

    /** Job 4: a new folder in my drive, renamed, then deleted; the server's tree follows. */
    @Test
    public void newFolderRenameDelete() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        View mine = Cloud.tab(cloud, 0);
        Cloud.waitForMyDrive(cloud);

        createFolder(mine, "备课");
        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "备课") != null, 10000);
        // The test expects fileType 2 on the row the server stored for the new folder.
        assertEquals(2, Cloud.row("panFiles", "fileName", "备课").getIntValue("fileType"));
        // Kept to show that the duplicate attempt and the rename leave this row in place and make
        // no new one.
        Object folderId = Cloud.row("panFiles", "fileName", "备课").get("fileId");
        Cloud.waitForText(mine, "备课");

        // the same name again: the server's refusal is shown, no second folder
        createFolder(mine, "备课");
        // The toast carries the server's refusal text. The first row found by name must still hold
        // the first folder's id.
        Cloud.waitForToast("文件夹已存在");
        assertEquals(folderId, Cloud.row("panFiles", "fileName", "备课").get("fileId"));

        Cloud.tapInRow(mine, "备课", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "重命名");
        Dialog rename = Cloud.dialog();
        Cloud.type(rename.getWindow().getDecorView(), "备课笔记");
        rename.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "备课笔记") != null, 10000);
        // A rename keeps the id: the row found under the new name must be the same folder.
        assertEquals(folderId, Cloud.row("panFiles", "fileName", "备课笔记").get("fileId"));
        Cloud.waitForText(mine, "备课笔记");

        Cloud.tapInRow(mine, "备课笔记", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "删除");
        // The delete asks for confirmation in a second dialog. The row is then awaited gone by its
        // id, and no row may keep the new name.
        Cloud.dialog().findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Cloud.row("panFiles", "fileId", folderId) == null, 10000);
        assertNull(Cloud.row("panFiles", "fileName", "备课笔记"));
    }

    /** Job 4 for a second account on the phone: 张老师 logs out, 陈主任 gets a drive of her own and makes a folder in it. */
    @Test
    public void aSecondAccountOnThePhoneMakesAFolderInItsOwnDrive() throws Exception {
        ActMainTab zhang = Host.logInToMain("13800000001", "123456");
        // Opening the cloud as 张老师 first stores that account's drives locally, so the second
        // account must not take them over.
        Cloud.waitForMyDrive(Cloud.open(zhang));
        AccountSteps.mineRow(zhang, R.id.setting_layout);
        Host.next(SettingActivity.class).findViewById(R.id.logout_layout).performClick();
        // After logout the log-in screen comes next, where 陈主任 signs in with a different mobile.
        Host.logIn(Host.next(LoginActivity.class), "13900000011", "123456");
        CloudMainActivity cloud = Cloud.open(Host.next(ActMainTab.class));
        View mine = Cloud.tab(cloud, 0);
        Cloud.waitForMyDrive(cloud);

        createFolder(mine, "教研");
        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "教研") != null, 10000);
        // The folder's panId must equal that of the drive owned by account 1004, the account the
        // test expects for this mobile, and not 张老师's drive.
        assertEquals(Cloud.row("pans", "accountId", 1004).get("panId"), Cloud.row("panFiles", "fileName", "教研").get("panId"));
        Cloud.waitForText(mine, "教研");
    }
}
