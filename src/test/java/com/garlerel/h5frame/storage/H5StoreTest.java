package com.garlerel.h5frame.storage;

import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.persist.NewKVStorage;
import com.garlerel.host.Host;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The H5 frame's stores: the page's storageManager (StorageService over LitePal NewKVStorage, per
 * session) as a page calls it through the Config an H5 screen builds, and the download cache
 * (KVStorageService over the h5frame DbHelper) as the download task writes it and the page's
 * ajaxClient (NetworkManager) reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5StoreTest {

    @Test
    public void pageValuesAndTheDownloadCacheAreKeptFoundAndDropped() throws Exception {
        ActMainTab main = Host.logInToMain("13800000001", "123456");
        Config config = new Config(main, "/bundles/YX_WISDOM-TEACHER_CLASSNOTICE_APP/");
        config.setPackgeName("YX_WISDOM-TEACHER_CLASSNOTICE_APP");
        StorageService storage = (StorageService) config.getService("storageManager");

        storage.setItem("draft", "家长会");
        storage.setItem("draft", "家长会通知");
        assertEquals("家长会通知", storage.getItem("draft"));
        assertEquals(1, DataSupport.count(NewKVStorage.class));
        storage.removeItem("draft");
        assertNull(storage.getItem("draft"));
        storage.setItem("page", "2");
        storage.clear();
        assertNull(storage.getItem("page"));

        // the download task records where a file went; the page's ajaxClient finds it while it exists
        NetworkManager ajax = (NetworkManager) config.getService("ajaxClient");
        String url = "http://" + Host.server().address() + "/fs/api/v1.0/downloadFile.file?fileUuid=f1";
        File saved = new File(main.getCacheDir(), "f1.txt");
        Files.write(saved.toPath(), "x".getBytes());
        KVStorageService.set(main, "download_cache", url, "/old/f1.txt");
        KVStorageService.set(main, "download_cache", url, saved.getPath());
        assertEquals(saved.getPath(), ajax.inquireDownloadUrlPath(url));
        assertEquals(1, DbHelper.getInstanceThread(main).getReadSession().getKVStorageDao().count());
        assertTrue(saved.delete());
        assertEquals("", ajax.inquireDownloadUrlPath(url));
    }
}
