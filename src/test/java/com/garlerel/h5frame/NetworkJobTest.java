/*
 * Drives the page's ajaxClient file transfers end to end: a local file is uploaded, the test
 * server's record and stored bytes are checked, then the local copy is deleted and the file is
 * downloaded back into the app's download folder. Each transfer runs in the background, so the
 * test learns it finished by polling the last URL the H5 screen loaded for the javascript callback
 * that carries the upload token or the download URL. A second test checks that opening an address
 * through the system puts it in a chooser's EXTRA_INTENT.
 */
package com.garlerel.h5frame;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page's file transfers through ajaxClient: upload to the file service, download into the app's download folder. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobTest {

    @Test
    public void aFileIsUploadedForThePageAndDownloadedBackOnceTheLocalCopyIsGone() throws Exception {
        H5Activity h5 = H5Jobs.openApp(H5Jobs.logInAndInstall());
        Config bridge = H5Jobs.bridge(h5);
        NetworkManager ajax = (NetworkManager) bridge.getService("ajaxClient");
        File local = new File(h5.getCacheDir(), "timetable.txt");
        byte[] bytes = "周一 语文 数学".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), bytes);

        // The call returns a token at once; the upload ends by loading _android_ajax_complete with
        // that token, which the next line waits up to 20 s for while the main looper runs.
        String token = ajax.uploadFileLoading(local.getPath());
        Host.waitFor(() -> ("javascript:_android_ajax_complete('" + token + "')").equals(H5Jobs.lastUrl(h5)), 20000);
        // The answer's content field is itself a JSON string, hence two parses; its first data
        // entry carries the fileUuid the server assigned.
        String content = JSON.parseObject(ajax.getData(token)).getString("content");
        String uuid = JSON.parseObject(content).getJSONArray("data").getJSONObject(0).getString("fileUuid");
        assertEquals("timetable.txt", Host.server().find("files", "fileUuid", uuid).getString("fileName"));
        // The server keeps the bytes in fileDir under the uuid as file name.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Host.server().fileDir, uuid).toPath()));
        // the page asks where the file is: the copy it uploaded
        String url = bridge.getFsPath() + "v1.0/downloadFile.file?fileUuid=" + uuid;
        // The upload recorded the local path for this URL, so the inquiry maps the URL back to
        // that path.
        assertEquals(local.getPath(), ajax.inquireDownloadUrlPath(url));

        local.delete();
        // With the recorded file gone, the inquiry answers an empty string, not the stale path.
        assertEquals("", ajax.inquireDownloadUrlPath(url));
        // The filename in the request becomes the saved file's name.
        ajax.downloadFileToSDCard("{\"url\":\"" + url + "\",\"filename\":\"timetable.txt\"}");
        Host.waitFor(() -> ("javascript:_android_download_complete('" + url + "')").equals(H5Jobs.lastUrl(h5)), 20000);
        File saved = new File(new PathConfigure(h5).getSDCardPath(), "timetable.txt");
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // After the download, the inquiry points at the new copy instead of the deleted one.
        assertEquals(saved.getPath(), ajax.inquireDownloadUrlPath(url));
    }

    @Test
    public void theUpdateDialogOpensTheDownloadAddressInTheBrowser() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkManager.openUrlBySystem(screen, "http://example.org/teacher.apk");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://example.org/teacher.apk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
