/*
 * Puts each cloud-drive store through insert, update, lookup and delete after logging in.
 * Downloads are renamed and removed by download id, and uploads get a status change by upload id.
 * Drive entries are found by pan type and cleared all at once through the LitePal-backed helper.
 */
package com.garlerel.transmission;

import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cloud drive's stores: the transfer database (transmission DBHelper, opened by the log-in's
 * CommonUtils.initDb) through DownloadDbHelper/UploadDbHelper, and the drive list kept with LitePal,
 * as TransmitManager and the drive screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class TransmitStoreTest {

    @Test
    public void transfersAndDrivesAreKeptFoundAndDropped() throws Exception {
        // Logging in comes first because the transfer helpers below work on the database it opens.
        Host.logInToMain("13800000001", "123456");

        Download download = new Download();
        download.setDownloadId("d-1");
        download.setFileName("课程表.txt");
        download.setTotalSize(20L);
        download.setCompletedSize(0L);
        download.setDownloadStatus(100);
        DownloadDbHelper.getInstance().insert(download);
        // update by id sets the stored updateFileName, which is read back below; fileName itself
        // is not checked.
        DownloadDbHelper.getInstance().update("d-1", "课程表(1).txt");
        assertEquals("课程表(1).txt", DownloadDbHelper.getInstance().getDataById("d-1").getUpdateFileName());
        // A count of one also shows that the update changed the existing d-1 row instead of adding
        // a second one.
        assertEquals(1, DownloadDbHelper.getInstance().getAllData().size());
        DownloadDbHelper.getInstance().delete("d-1");
        assertNull(DownloadDbHelper.getInstance().getDataById("d-1"));

        Upload upload = new Upload("u-1", 30L, 0L, "", "/sdcard", "a.jpg", 100, 0L, "", 30L, "", 1L, "");
        UploadDbHelper.getInstance().insert(upload);
        UploadDbHelper.getInstance().updateStatusByUploadId("u-1", 3);
        // After the update by upload id, getDownloadStatus must report 3.
        assertEquals(Integer.valueOf(3), UploadDbHelper.getInstance().getDataById("u-1").getDownloadStatus());
        UploadDbHelper.getInstance().delete("u-1");
        // An empty list after the delete shows that u-1 was the only upload stored.
        assertTrue(UploadDbHelper.getInstance().getAllData().isEmpty());

        MyPlateList drive = new MyPlateList();
        drive.setPanId(1L);
        drive.setPanType(5);
        drive.setPanName("单位共享文件");
        MyPlateListDbHelper.getInstance().insert(drive);
        // The lookup takes a long, so pan type 5 is passed as 5L; deleteAll then leaves no drive
        // of that type.
        assertEquals(Long.valueOf(1), MyPlateListDbHelper.getInstance().getMyPanListByType(5L).getPanId());
        MyPlateListDbHelper.getInstance().deleteAll();
        assertFalse(MyPlateListDbHelper.getInstance().existByPanType(5L));
    }
}
