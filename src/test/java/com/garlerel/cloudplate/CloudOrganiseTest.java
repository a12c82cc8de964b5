package com.garlerel.cloudplate;

import android.app.Dialog;
import android.view.View;

import com.garlerel.host.Host;
import com.garlerel.yxteacher.jj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CloudOrganiseTest {

    /** Job 4: a new folder in my drive, renamed, then deleted; the server's tree follows. */
    @Test
    public void newFolderRenameDelete() throws Exception {
        CloudMainActivity cloud = Cloud.open("13800000001");
        View mine = Cloud.tab(cloud, 0);
        Cloud.waitForMyDrive(cloud);

        mine.findViewById(R.id.create_floder).performClick();
        Dialog create = Cloud.dialog();
        Cloud.type(create.getWindow().getDecorView(), "备课");
        create.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "备课") != null, 10000);
        assertEquals(2, Cloud.row("panFiles", "fileName", "备课").getIntValue("fileType"));
        Object folderId = Cloud.row("panFiles", "fileName", "备课").get("fileId");
        Cloud.waitForText(mine, "备课");

        // the same name again: the server's refusal is shown, no second folder
        mine.findViewById(R.id.create_floder).performClick();
        Dialog again = Cloud.dialog();
        Cloud.type(again.getWindow().getDecorView(), "备课");
        again.findViewById(R.id.btn_ok).performClick();
        Cloud.waitForToast("文件夹已存在");
        assertEquals(folderId, Cloud.row("panFiles", "fileName", "备课").get("fileId"));

        Cloud.tapInRow(mine, "备课", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "重命名");
        Dialog rename = Cloud.dialog();
        Cloud.type(rename.getWindow().getDecorView(), "备课笔记");
        rename.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Cloud.row("panFiles", "fileName", "备课笔记") != null, 10000);
        assertEquals(folderId, Cloud.row("panFiles", "fileName", "备课笔记").get("fileId"));
        Cloud.waitForText(mine, "备课笔记");

        Cloud.tapInRow(mine, "备课笔记", R.id.up_down_img);
        Cloud.tap(Cloud.dialog().getWindow().getDecorView(), "删除");
        Cloud.dialog().findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Cloud.row("panFiles", "fileId", folderId) == null, 10000);
        assertNull(Cloud.row("panFiles", "fileName", "备课笔记"));
    }
}
